/*
 * Closes the password change screen on a back click, leaving whatever was typed in its fields
 * unsent.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class UpdatePasswordBackClickListener implements View.OnClickListener {
	final UpdatePasswordActivity activity;

	UpdatePasswordBackClickListener(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
