/*
 * Click listener that finishes JoinClassActivity when its view is tapped.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class JoinClassCloseListener implements View.OnClickListener {
	JoinClassCloseListener(JoinClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

	final JoinClassActivity activity;
}
