/*
 * Handles any message, whatever its what value, by dismissing the loading dialog and calling
 * showImages; ImageScanRunnable sends message 272 when its scan ends.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 相册扫描完成后的Handler
 */
final class LocalImageHandler extends Handler {
	LocalImageHandler(LocalImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		this.activity.loadingDialog.dismiss();
		LocalImageActivity.showImages(this.activity);
	}

	final LocalImageActivity activity;
}
