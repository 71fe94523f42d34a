/*
 * Redraws the album list through showAlbums when a message with what 100 arrives; any other
 * message is ignored.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;

final class PhotosAlbumHandler extends Handler {
	final PhotosAlBumActivity activity;

	PhotosAlbumHandler(PhotosAlBumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.showAlbums();
			break;
		}
	}
}
