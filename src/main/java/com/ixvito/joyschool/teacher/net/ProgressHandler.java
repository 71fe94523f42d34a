package com.ixvito.joyschool.teacher.net;

import android.os.Handler;
import android.os.Message;

import com.ixvito.joyschool.teacher.util.ProgressListener;

/**
 * Turns byte counts into Handler messages (what 100, percent in arg1), so progress is delivered on
 * the handler's own thread.
 */
final class ProgressHandler implements ProgressListener {

	private final Handler handler;

	ProgressHandler(final Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onProgress(long completedBytes) {
		Message message = new Message();
		message.what = 100;
		// progress as a percentage of the content length, scaled to at most 99
		message.arg1 = (int) ((float) completedBytes
				/ HttpClient.contentLength * 99f);
		handler.sendMessage(message);
	}
}
