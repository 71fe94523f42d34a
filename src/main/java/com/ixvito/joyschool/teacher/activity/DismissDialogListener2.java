/*
 * Dialog button listener that dismisses the clicked dialog for every button, whatever the value of
 * which.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	DismissDialogListener2(InvitationParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final InvitationParentActivity activity;
}
