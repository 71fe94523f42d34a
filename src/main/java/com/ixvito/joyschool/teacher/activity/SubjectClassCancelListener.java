/*
 * Dialog callback on the subject class screen that only dismisses the dialog. It ignores the
 * position and value it receives.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Dialog;

import com.ixvito.joyschool.teacher.view.DialogClickCallback;

final class SubjectClassCancelListener implements DialogClickCallback {
	final SubjecClassActivity activity;

	SubjectClassCancelListener(SubjecClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(Dialog dialog, int position, String value) {
		dialog.dismiss();
	}
}
