/*
 * Opens SelectClassActivity with the extra "key" set to "photo" and keeps the Intent in the
 * activity's intent field; no result is requested.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class SelectClassClickListener implements View.OnClickListener {
	final PhotosAlBumActivity activity;

	SelectClassClickListener(PhotosAlBumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.intent = new Intent(activity, SelectClassActivity.class);
		activity.intent.putExtra("key", "photo");
		activity.startActivity(activity.intent);
	}
}
