/*
 * Forwards a click on its view to the activity's submit method and holds no state besides the
 * activity reference.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class AddClassMemberMobileClickListener implements View.OnClickListener {
	final AddClassMemberMobileActivity activity;

	AddClassMemberMobileClickListener(AddClassMemberMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.submit();
	}
}
