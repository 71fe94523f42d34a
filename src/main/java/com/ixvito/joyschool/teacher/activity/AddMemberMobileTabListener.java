package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class AddMemberMobileTabListener implements View.OnClickListener {
	final AddClassMemberMobileActivity activity;

	AddMemberMobileTabListener(AddClassMemberMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Switches to teacher mode only when flag is set and isNew is not, then swaps
		// both flags. setupHeader runs on every click.
		if (activity.flag && !activity.isNew) {
			activity.mode = "teacher";
			activity.isNew = true;
			activity.flag = false;
			activity.parentButton.setEnabled(true);
			activity.teacherButton.setEnabled(false);
			activity.teacherLayout.setVisibility(View.VISIBLE);
			activity.parentLayout.setVisibility(View.GONE);
		}
		activity.setupHeader();
	}
}
