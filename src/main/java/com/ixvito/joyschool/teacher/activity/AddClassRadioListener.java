/*
 * Records the teacher-role choice on AddClassFirstActivity: the classTeacherRadio id sets
 * isClassTeacher to true and the teacherRadio id sets it to false, while any other checked id
 * leaves the flag unchanged.
 */
package com.ixvito.joyschool.teacher.activity;

import android.widget.RadioGroup;

final class AddClassRadioListener implements RadioGroup.OnCheckedChangeListener {

	final AddClassFirstActivity activity;
	
	AddClassRadioListener(AddClassFirstActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == activity.classTeacherRadio.getId()){
			activity.isClassTeacher = true;
		} else if(checkedId == activity.teacherRadio.getId()){
			activity.isClassTeacher = false;
		}
	}

}
