/*
 * Click handler for a dialog button on the notice-add screen that only dismisses the dialog it is
 * attached to.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

// ============================================================
// Dismiss dialog
// ============================================================
final class DismissDialogListener4 implements DialogInterface.OnClickListener
{
	final NoticeAddActivity activity;

	DismissDialogListener4(NoticeAddActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
