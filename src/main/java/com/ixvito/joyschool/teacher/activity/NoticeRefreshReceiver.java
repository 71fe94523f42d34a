/*
 * Reloads the notice list with mode 3 when a broadcast carries a true boolean "key" extra. A false
 * key, or a missing one, which reads as false, does nothing.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoticeRefreshReceiver extends BroadcastReceiver
{
	final NoticeActivity activity;
	NoticeRefreshReceiver(NoticeActivity activity) {
		this.activity = activity;
	}
	public final void onReceive(Context context, Intent intent)
	{
		boolean key = intent.getExtras().getBoolean("key");
		if (key)
			this.activity.loadNotices(3);
	}
}
