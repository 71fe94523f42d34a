/*
 * Closes the album list screen when the back control is clicked, setting no result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class PhotosAlbumBackListener implements View.OnClickListener {
	final PhotosAlBumActivity activity;

	PhotosAlbumBackListener(PhotosAlBumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
