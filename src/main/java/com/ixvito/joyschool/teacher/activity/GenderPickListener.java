/*
 * Applies a choice from the option popup to the gender field of the add-member screen. Every click
 * dismisses the popup first. btn_one, btn_two and btn_three set the unassigned, female and male
 * labels, and any other view id only closes the popup.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;

final class GenderPickListener implements View.OnClickListener {
	final AddClassMemberActivity activity;
	
	GenderPickListener(AddClassMemberActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		activity.optionPopup.dismiss();
		switch (view.getId()) {
		case R.id.btn_one:
			activity.teacherGenderText.setText(activity.getString(R.string.unassigned));
			break;
		case R.id.btn_two:
			activity.teacherGenderText.setText(activity.getString(R.string.female));
			break;
		case R.id.btn_three:
			activity.teacherGenderText.setText(activity.getString(R.string.male));
			break;
		}
	}
}
