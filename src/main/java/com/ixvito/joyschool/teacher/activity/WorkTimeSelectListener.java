/*
 * Applies the hour picked in a dialog to one of four reminder bounds, chosen by option: 1 is
 * workday from, 2 workday to, 3 non-workday from and 4 non-workday to. For each, it shows the
 * picked text in the matching view and saves its integer value under the matching preference key.
 * Any other option only dismisses the dialog.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

import com.ixvito.joyschool.teacher.util.PreferenceStore;

final class WorkTimeSelectListener implements DialogInterface.OnClickListener {
  final SettingRemindActivity activity;
	private final int option;

	WorkTimeSelectListener(SettingRemindActivity activity, int option) {
    this.activity = activity;
		this.option = option;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(option == 1) {
			// pickerIndex is read at click time, so the picker must already have stored the
			// choice. The hourOptions entry must parse as an integer, or parseInt throws after the
			// view is updated.
			activity.workdayFromView.setText(activity.hourOptions[activity.pickerIndex]);
			PreferenceStore store = activity.preferenceStore;
			int hour = Integer.parseInt(activity.hourOptions[activity.pickerIndex]);
			// A fresh editor is taken from the store's preferences each time, and commit writes
			// synchronously before the handler returns.
			store.editor = store.prefs.edit();
			store.editor.putInt("WORKDAYFROM", hour);
			store.editor.commit();
		} else if(option == 2) {
			activity.workdayToView.setText(activity.hourOptions[activity.pickerIndex]);
			PreferenceStore store = activity.preferenceStore;
			int hour = Integer.parseInt(activity.hourOptions[activity.pickerIndex]);
			store.editor = store.prefs.edit();
			store.editor.putInt("WORKDAYTO", hour);
			store.editor.commit();
		} else if(option == 3) {
			activity.nonworkdayFromView.setText(activity.hourOptions[activity.pickerIndex]);
			PreferenceStore store = activity.preferenceStore;
			int hour = Integer.parseInt(activity.hourOptions[activity.pickerIndex]);
			store.editor = store.prefs.edit();
			store.editor.putInt("NONWORKDAYFROM", hour);
			store.editor.commit();
		} else if(option == 4) {
			activity.nonworkdayToView.setText(activity.hourOptions[activity.pickerIndex]);
			PreferenceStore store = activity.preferenceStore;
			int hour = Integer.parseInt(activity.hourOptions[activity.pickerIndex]);
			store.editor = store.prefs.edit();
			store.editor.putInt("NONWORKDAYTO", hour);
			store.editor.commit();
		}
	}
}
