/*
 * Forwards a click on the refresh control to the traffic screen's cleanTraffic method; no other
 * work happens in the listener.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class TrafficRefreshClickListener implements View.OnClickListener {
	final TrafiicAnaActivity activity;

	TrafficRefreshClickListener(TrafiicAnaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.cleanTraffic();
	}
}
