/*
 * Closes the album-creation screen on click, discarding the typed input and setting no result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class AddPhotosCancelListener implements View.OnClickListener {
	final PhotosAddActivity activity;

	AddPhotosCancelListener(PhotosAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
