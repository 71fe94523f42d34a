/*
 * Closes the album-rename screen with RESULT_CANCELED so the caller sees that no new name was
 * saved.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Activity;
import android.view.View;

final class AlbumNameCancelListener implements View.OnClickListener {
	final PhotoUpdateAlbumName activity;

	AlbumNameCancelListener(PhotoUpdateAlbumName activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
