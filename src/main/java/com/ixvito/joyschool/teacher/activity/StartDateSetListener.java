package com.ixvito.joyschool.teacher.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final ClassUpdateInfoActivity activity;
	
	StartDateSetListener(ClassUpdateInfoActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Here classCode holds the picked start date, which is shown as it is; EndDateSetListener
	 * checks the end date against it.
	 */
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months are zero-based, hence monthOfYear + 1; parts are not zero-padded.
		activity.classCode = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		activity.startSchoolText.setText(activity.classCode);
	}
}
