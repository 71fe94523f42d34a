/*
 * Closes the full-screen image activity when its image is tapped, reaching the activity through
 * the adapter that built the page.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class CloseImageClickListener implements View.OnClickListener {
  final BigImagePagerAdapter adapter;

	CloseImageClickListener(BigImagePagerAdapter adapter) {
    this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.finish();
	}
}
