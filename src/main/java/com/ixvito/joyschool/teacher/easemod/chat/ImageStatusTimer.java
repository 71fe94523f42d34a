/*
 * Like FileStatusTimer, each tick runs on the UI thread and cancels its own Timer on a final
 * status; unlike it, it shows message.progress and never redraws the list.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.view.View;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Follows a picture that is being sent: shows its percentage until it is sent or has failed, then
 * stops its timer.
 */
final class ImageStatusTimer extends TimerTask {
	final ChatMessageAdapter adapter;
	final MessageViewHolder holder;
	final EMMessage message;
	final Timer timer;

	ImageStatusTimer(ChatMessageAdapter adapter, MessageViewHolder holder, EMMessage message, Timer timer) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		adapter.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Progress is shown first on every tick and hidden again in the same pass when the
				// status is final; a tick at progress 40 while sending shows 40%.
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(message.progress + "%");
				// While sending, neither branch matches, so the timer keeps running and the next
				// tick shows the new percentage.
				if (message.status == EMMessage.Status.SUCCESS) {
					holder.progressBar.setVisibility(View.GONE);
					holder.timeView.setVisibility(View.GONE);
					holder.sendStatus.setVisibility(View.GONE);
					timer.cancel();
				} else if (message.status == EMMessage.Status.FAIL) {
					holder.progressBar.setVisibility(View.GONE);
					holder.timeView.setVisibility(View.GONE);
					holder.sendStatus.setVisibility(View.VISIBLE);
					timer.cancel();
				}
			}
		});
	}
}
