/*
 * Copies the class-edit form into the activity's fields. If the start date is earlier than the end
 * date, it starts ClassUpdateTask. Otherwise it shows an invalid end-year toast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class ClassUpdateSaveListener implements View.OnClickListener {
	final ClassUpdateInfoActivity activity;
	
	ClassUpdateSaveListener(ClassUpdateInfoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// ClassUpdateTask reads these same fields by name, so each assignment here must match what
		// it sends.
		activity.classRole = activity.classInfo.orgId;
		activity.classId = activity.classInfo.classId;
		activity.gradeName = activity.classNameEdit.getText().toString();
		activity.gradeCode = activity.masterNameText.getText().toString();
		activity.masterId = activity.masterMobileText.getText().toString();
		activity.classCode = activity.startSchoolText.getText().toString();
		activity.schoolName = activity.endSchoolText.getText().toString();
		String name = activity.gradeText.getText().toString();
		// classState is the option code looked up for the chosen grade label under roleCode, and
		// parseInt throws if that code is not numeric.
		activity.classState = Integer.parseInt(OptionUtils.getLocationCode(activity, name, activity.roleCode));
		// classCode holds the start date text and schoolName the end date text.
		if (DateUtils2.isEarlierThan(activity.classCode, activity.schoolName)) {
			new ClassUpdateTask(activity).execute();
		} else {
			ToastUtil.showShort(activity, activity.getString(R.string.end_school_year_is_invalid));
		}
	}
}
