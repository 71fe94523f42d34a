/*
 * Handler for a version screen dialog button that only dismisses the dialog, starting no download
 * or any other action.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class VersionCancelListener implements android.content.DialogInterface.OnClickListener {
	final VersionActivity activity;

	VersionCancelListener(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dailog, int which) {
		dailog.dismiss();
	}
}
