/*
 * Takes the validity date picked for a notice and builds it as year-month-day text. The text is
 * shown only if DateUtils2 finds it not expired; otherwise a toast reports the date as invalid.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class NoticeDateListener implements DatePickerDialog.OnDateSetListener
{
	final NoticeAddActivity activity;
	NoticeDateListener(NoticeAddActivity activity) {
		this.activity = activity;
	}
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// The picker's month is zero-based, hence the +1, and parts are not zero-padded: month
		// index 2 and day 5 give "<year>-3-5". pendingValue keeps even a rejected date.
		this.activity.pendingValue = new StringBuilder(String.valueOf(year)).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
		if (DateUtils2.isNotExpired(this.activity.pendingValue))
			this.activity.validityText.setText(this.activity.pendingValue);
		else
			ToastUtil.showShort(this.activity, this.activity.getString(R.string.date_invalid));
	}
}
