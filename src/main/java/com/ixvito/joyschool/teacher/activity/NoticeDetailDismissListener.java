/*
 * Cancel handler for a notice detail dialog that only dismisses the dialog and changes nothing on
 * the activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

// ============================================================
// Simple cancel button — dismiss dialog
// ============================================================
final class NoticeDetailDismissListener implements DialogInterface.OnClickListener
{
	final NoticeDetailActivity activity;

	NoticeDetailDismissListener(NoticeDetailActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
