/*
 * Closes the traffic screen when its back control is clicked and does nothing else.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class TrafficBackClickListener implements View.OnClickListener {
	final TrafiicAnaActivity activity;

	TrafficBackClickListener(TrafiicAnaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
