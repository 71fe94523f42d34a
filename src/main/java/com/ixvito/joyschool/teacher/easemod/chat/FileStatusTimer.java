/*
 * Meant to run on the Timer it is given, so a tick can cancel its own timer; each tick hops to the
 * UI thread and checks the message status.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.view.View;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Follows a file that is being sent until it is sent or has failed, then stops its timer and
 * redraws the list.
 */
final class FileStatusTimer extends TimerTask {
	final ChatMessageAdapter adapter;
	final MessageViewHolder holder;
	final EMMessage message;
	final Timer timer;

	FileStatusTimer(ChatMessageAdapter adapter, MessageViewHolder holder, EMMessage message, Timer timer) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// TimerTask.run executes on the timer's own thread, and views may only be changed on the
		// UI thread.
		adapter.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (message.status == EMMessage.Status.SUCCESS) {
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.sendStatus.setVisibility(View.INVISIBLE);
					// cancel stops later ticks; notifyDataSetChanged rebinds the row so it shows
					// the final state.
					timer.cancel();
					adapter.notifyDataSetChanged();
				} else if (message.status == EMMessage.Status.FAIL) {
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.sendStatus.setVisibility(View.VISIBLE);
					timer.cancel();
					adapter.notifyDataSetChanged();
				} else {
					// Any other status means the file is still going, so the spinner stays and the
					// next tick checks again.
					holder.progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
