/*
 * Closes the subject screen when its back control is clicked, without setting any result here.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class SubjectBackClickListener implements View.OnClickListener {
	final SubjecActivity activity;

	SubjectBackClickListener(SubjecActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
