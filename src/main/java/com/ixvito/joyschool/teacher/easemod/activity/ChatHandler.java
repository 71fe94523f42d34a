package com.ixvito.joyschool.teacher.easemod.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the sound level (0 to 13) from the voice recorder and shows the matching microphone
 * frame while recording.
 */
final class ChatHandler extends Handler {
	final ChatActivity activity;

	ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.micImage.setImageDrawable(activity.recordAnimFrames[msg.what]);
	}
}
