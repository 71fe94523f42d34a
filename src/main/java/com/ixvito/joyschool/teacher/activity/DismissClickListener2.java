/*
 * Dialog button handler that dismisses its dialog whichever button was pressed, leaving the notice
 * screen as it was.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener
{
	final NoticeActivity activity;
	DismissClickListener2(NoticeActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
