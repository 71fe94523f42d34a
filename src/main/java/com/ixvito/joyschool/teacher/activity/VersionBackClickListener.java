/*
 * Closes the version screen when its back control is clicked; no version check state is touched
 * here.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class VersionBackClickListener implements View.OnClickListener {
	final VersionActivity activity;

	VersionBackClickListener(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();	
	}
}
