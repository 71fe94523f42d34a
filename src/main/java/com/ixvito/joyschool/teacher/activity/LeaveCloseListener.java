/*
 * Click listener that finishes LeaveActivity when its view is tapped.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class LeaveCloseListener implements View.OnClickListener {
	LeaveCloseListener(LeaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

	final LeaveActivity activity;
}
