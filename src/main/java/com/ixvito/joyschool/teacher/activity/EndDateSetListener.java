/*
 * Checks an end date picked in the dialog against the start date on the class-edit screen, and
 * displays it only if the start is earlier.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
	final ClassUpdateInfoActivity activity;
	
	EndDateSetListener(ClassUpdateInfoActivity activity) {
		this.activity = activity;
	}
	
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.classCode = activity.startSchoolText.getText().toString();
		// monthOfYear is zero-based, so month index 2 becomes 3, with no zero padding on month or
		// day.
		activity.schoolName = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		// schoolName keeps the picked value even when it is rejected, while the end date shown on
		// screen stays unchanged.
		if (DateUtils2.isEarlierThan(activity.classCode, activity.schoolName)) {
			activity.endSchoolText.setText(activity.schoolName);
		} else {
			ToastUtil.showShort(activity, activity.getString(R.string.end_school_year_is_invalid));
		}
	}
}
