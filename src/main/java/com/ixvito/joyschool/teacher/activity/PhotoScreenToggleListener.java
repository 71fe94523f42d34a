/*
 * Each tap on a photo flips the activity between two states with firstLoad as the toggle: when it
 * is true the system bars and the share and title layouts are shown and it becomes false,
 * otherwise they are hidden with low-profile system UI and it becomes true.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

// Switches between showing and hiding the title and share bars
final class PhotoScreenToggleListener implements View.OnClickListener {
	final PhotoPagerAdapter adapter;

	PhotoScreenToggleListener(PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.activity.firstLoad) {
			// System UI visibility flags need API 11, so below that only the two layouts change.
			if (adapter.activity.sdkVersion >= 11
					&& adapter.activity.sdkVersion < 14) {
				adapter.activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			} else if (adapter.activity.sdkVersion >= 14) {
				adapter.activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.STATUS_BAR_VISIBLE);
			}
			adapter.activity.shareLayout.setVisibility(View.VISIBLE);
			adapter.activity.titleLayout.setVisibility(View.VISIBLE);
			adapter.activity.firstLoad = false;

		} else {
			if (adapter.activity.sdkVersion >= 11
					&& adapter.activity.sdkVersion < 14) {
				adapter.activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			} else if (adapter.activity.sdkVersion >= 14) {
				adapter.activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
			adapter.activity.shareLayout.setVisibility(View.GONE);
			adapter.activity.titleLayout.setVisibility(View.GONE);
			adapter.activity.firstLoad = true;
		}
	}
}
