/*
 * Stores the picked start date in startDate and shows it in startSchoolText. Nothing is checked
 * here, because AddClassSecondSubmitListener compares the dates on submit.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class AddClassSecondStartDateListener
    implements DatePickerDialog.OnDateSetListener
{
    final AddClassSecondActivity activity;

    AddClassSecondStartDateListener(AddClassSecondActivity addclasssecondactivity)
    {
        activity = addclasssecondactivity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        // DatePicker months count from 0, hence j + 1. No zero padding is added, so single-digit
        // months and days stay one digit.
        activity.startDate = (new StringBuilder(String.valueOf(i))).append("-").append(j + 1).append("-").append(k).toString();
        activity.startSchoolText.setText(activity.startDate);
    }
}
