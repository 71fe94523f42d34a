/*
 * After dismissing the dialog, stores the chosen value as the activity's selected subject and
 * calls loadClasses with argument 1, so the choice is read from that field.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Dialog;

import com.ixvito.joyschool.teacher.view.DialogClickCallback;

final class SubjectClassEditListener implements DialogClickCallback {
	final SubjecClassActivity activity;

	SubjectClassEditListener(SubjecClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(Dialog dialog, int position, String value) {
		dialog.dismiss();
		activity.selectedSubject = value;
		activity.loadClasses(1);
	}
}
