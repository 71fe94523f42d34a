/*
 * Broadcast receiver that reloads LeaveActivity with mode 3 when the intent's boolean extra "key"
 * is true.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LeaveResultReceiver extends BroadcastReceiver {

	LeaveResultReceiver(LeaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent.getExtras().getBoolean("key")) {
			LeaveActivity.reload(this.activity, 3);
		}

	}

	/**
	 * The byte argument is ignored, and this constructor only delegates.
	 */
	LeaveResultReceiver(LeaveActivity activity, byte unused) {
		this(activity);
	}

	final LeaveActivity activity;
}
