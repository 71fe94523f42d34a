/*
 * Reloads the comment list when a broadcast carries the boolean extra "key" set to true.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class CommentRefreshReceiver extends BroadcastReceiver {
	final CommentListActivity activity;
	
	private CommentRefreshReceiver(CommentListActivity activity) {
		this.activity = activity;
	}
	
	CommentRefreshReceiver(CommentListActivity activity, byte flag) {
		this(activity);
	}
	
	public final void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		boolean refresh = bundle.getBoolean("key");
		if (refresh) {
			// loadType 0 shows the loading dialog and replaces the whole list with a fresh first
			// page.
			CommentListActivity.loadPage(activity, 0);
		}
	}
}
