/*
 * Drives ChatActivity's voiceRecorder from the touch stream of the speak button: ACTION_DOWN
 * starts, ACTION_MOVE only updates the hint, ACTION_UP stops or discards, and any other action
 * discards. The wake lock is acquired on press and, on every way out, released only if it is held.
 */
package com.ixvito.joyschool.teacher.easemod.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixvito.joyschool.teacher.easemod.chat.VoicePlayer;

/**
 * "Press to speak": pressing starts a recording, releasing sends it as a voice message, and
 * releasing above the button (after sliding up) drops it.
 */
final class VoiceTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	VoiceTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setPressed(true);
				// Acquired before recording starts; the failure branch below and every later exit
				// check isHeld before releasing it.
				activity.wakeLock.acquire();
				// A voice message that is playing stops first.
				if (VoicePlayer.playing && VoicePlayer.current != null) {
					VoicePlayer.current.stopPlayback();
				}
				activity.recordingContainer.setVisibility(View.VISIBLE);
				activity.recordingHint.setText("手指上滑，取消发送");
				// A null return means recording did not start; the press, the overlay and the wake
				// lock are undone at once.
				if (activity.voiceRecorder.startRecording(null, activity.chatUserId, activity.getApplicationContext()) == null) {
					v.setPressed(false);
					activity.recordingContainer.setVisibility(View.INVISIBLE);
					if (activity.wakeLock.isHeld()) {
						activity.wakeLock.release();
					}
					Toast.makeText(activity, "录音失败，请重试", Toast.LENGTH_SHORT).show();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// getY is relative to the button, so a negative value means the finger is above
				// its top edge; ACTION_UP uses the same test to decide whether to drop the
				// recording.
				if (event.getY() < 0) {
					activity.recordingHint.setText("松开手指，取消发送");
				} else {
					activity.recordingHint.setText("手指上滑，取消发送");
				}
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				activity.recordingContainer.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld()) {
					activity.wakeLock.release();
				}
				// Nothing is recording, for example after a failed start, so there is nothing to
				// send or drop.
				if (!activity.voiceRecorder.isRecording()) {
					return true;
				}
				if (event.getY() < 0) {
					activity.voiceRecorder.discardRecording();
				} else {
					// The returned length is sent along as a string; zero or less counts as too
					// short and no message is sent.
					int length = activity.voiceRecorder.stopRecoding();
					if (length > 0) {
						activity.sendVoice(activity.voiceRecorder.getVoiceFilePath(), String.valueOf(length));
					} else {
						Toast.makeText(activity, "录音时间太短", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			default:
				// The touch was taken away (e.g. by the system): the recording is dropped.
				v.setPressed(false);
				activity.recordingContainer.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld()) {
					activity.wakeLock.release();
				}
				if (activity.voiceRecorder.isRecording()) {
					activity.voiceRecorder.discardRecording();
				}
				// Returning false hands the event on; the gesture is over and the recording is
				// already dropped.
				return false;
		}
	}
}
