/*
 * Click handler that closes the AddClassMemberActivity it was built with by calling finish on it,
 * with no other work.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
	final AddClassMemberActivity activity;

	CloseClickListener2(AddClassMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
