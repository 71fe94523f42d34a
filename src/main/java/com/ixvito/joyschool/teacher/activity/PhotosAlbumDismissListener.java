/*
 * Closes the dialog whose button was clicked and takes no other action, leaving the album list
 * unchanged.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class PhotosAlbumDismissListener implements DialogInterface.OnClickListener {
	final PhotosAlBumActivity activity;

	PhotosAlbumDismissListener(PhotosAlBumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
