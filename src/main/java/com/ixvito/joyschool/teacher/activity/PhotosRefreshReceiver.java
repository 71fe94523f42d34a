/*
 * Reloads the album list with loadAlbums(3, 0, 0) when a broadcast carries a true boolean extra
 * "key"; a false or absent extra does nothing.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PhotosRefreshReceiver extends BroadcastReceiver {
	final PhotosAlBumActivity activity;

	PhotosRefreshReceiver(PhotosAlBumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean refresh = intent.getExtras().getBoolean("key");
		if (refresh) {
			activity.loadAlbums(3, 0, 0);
		}
	}
}
