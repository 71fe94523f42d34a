/*
 * Takes the end date picked in a DatePicker and compares it with the start date shown on screen. A
 * passing date goes into endSchoolText, and a failing one shows end_school_year_is_invalid.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class AddClassSecondEndDateListener
    implements DatePickerDialog.OnDateSetListener
{
    final AddClassSecondActivity activity;

    AddClassSecondEndDateListener(AddClassSecondActivity addclasssecondactivity)
    {
        activity = addclasssecondactivity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        // The start date is re-read from the text view, so the comparison uses what is on screen.
        activity.startDate = activity.startSchoolText.getText().toString();
        activity.endDate = (new StringBuilder(String.valueOf(i))).append("-").append(j + 1).append("-").append(k).toString();
        // endDate is stored before this check, so a rejected date stays in the field.
        // AddClassSecondSubmitListener re-reads both dates from the text views.
        if (DateUtils2.isEarlierThan(activity.startDate, activity.endDate))
            activity.endSchoolText.setText(activity.endDate);
        else
            ToastUtil.showShort(activity, activity.getString(R.string.end_school_year_is_invalid));
    }
}
