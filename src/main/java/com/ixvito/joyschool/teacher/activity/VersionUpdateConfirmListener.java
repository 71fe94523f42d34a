/*
 * Confirms an update by dismissing the dialog and downloading the package from the given address
 * on a new thread. This keeps the transfer off the UI thread.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

import com.ixvito.joyschool.teacher.service.ApkDownloadThread;

final class VersionUpdateConfirmListener implements DialogInterface.OnClickListener {
	final VersionActivity activity;
	private final String url;

	VersionUpdateConfirmListener(VersionActivity activity, String url) {
    this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ApkDownloadThread thread = new ApkDownloadThread(url, activity);
		new Thread(thread).start();
	}
}
