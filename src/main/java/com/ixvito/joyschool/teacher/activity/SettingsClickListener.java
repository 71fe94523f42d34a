/*
 * Opens the settings screen on click, storing the intent in activity.intent before starting it.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	SettingsClickListener(MainActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(activity.intent);
	}
}
