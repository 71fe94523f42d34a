/*
 * Delegates the submit button click to the activity's submitPassword method; the listener holds no
 * state and performs no checks itself.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class UpdatePasswordSubmitClickListener implements View.OnClickListener {
	final UpdatePasswordActivity activity;

	UpdatePasswordSubmitClickListener(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.submitPassword();
	}
}
