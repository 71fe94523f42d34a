package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class AddMemberMobileTabListener implements View.OnClickListener {
	final AddClassMemberMobileActivity activity;

	AddMemberMobileTabListener(AddClassMemberMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Switches to teacher mode only when unusedFlag2 is set and unusedFlag1 is not, then swaps
		// both flags. setupHeader runs on every click.
		if (activity.unusedFlag2 && !activity.unusedFlag1) {
			activity.mode = "teacher";
			activity.unusedFlag1 = true;
			activity.unusedFlag2 = false;
			activity.parentButton.setEnabled(true);
			activity.teacherButton.setEnabled(false);
			activity.teacherLayout.setVisibility(View.VISIBLE);
			activity.parentLayout.setVisibility(View.GONE);
		}
		activity.setupHeader();
	}
}
