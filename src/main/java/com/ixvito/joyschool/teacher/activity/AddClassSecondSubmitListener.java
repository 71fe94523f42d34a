/*
 * Handles the submit click on AddClassSecondActivity. It copies the form values and two
 * preferenceStore values into the activity's fields, then checks them. Only when every check
 * passes does it start AddClassSecondSubmitTask, which sends those same fields.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class AddClassSecondSubmitListener
    implements View.OnClickListener
{
    final AddClassSecondActivity activity;

    AddClassSecondSubmitListener(AddClassSecondActivity addclasssecondactivity)
    {
        activity = addclasssecondactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // schoolYear comes from getName and term from getMobile. The task reads these fields in
        // doInBackground, so they must be set before execute.
        activity.schoolYear = activity.preferenceStore.getName();
        activity.term = activity.preferenceStore.getMobile();
        activity.startDate = activity.startSchoolText.getText().toString();
        activity.endDate = activity.endSchoolText.getText().toString();
        activity.gradeName = activity.gradeText.getText().toString();
        activity.className = activity.gradeCodeEdit.getText().toString();
        // The checks run in order and stop at the first failure, so a bad date range is reported
        // even when grade or class is also blank.
        if (!DateUtils2.isEarlierThan(activity.startDate, activity.endDate))
            ToastUtil.showShort(activity, activity.getString(R.string.end_school_year_is_invalid));
        else
        if (StringUtil.isBlank(activity.gradeName))
            ToastUtil.showShort(activity, activity.getString(R.string.grade_not_null));
        else
        if (StringUtil.isBlank(activity.className))
            ToastUtil.showShort(activity, activity.getString(R.string.class_not_null));
        else
        {
            // getLocationCode must return text that parses as an int, otherwise parseInt throws
            // before the task starts.
            activity.selectedIndex = Integer.parseInt(OptionUtils.getLocationCode(activity, activity.gradeName, activity.schoolId));
            (new AddClassSecondSubmitTask(activity)).execute(new String[0]);
        }
    }
}
