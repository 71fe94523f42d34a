/*
 * Shows a picture send on its row: progress goes into the time view as a percentage, and on
 * success or failure the spinner and percentage are hidden, with the status icon shown only on
 * failure. Each callback makes its view changes on the UI thread, through the adapter's activity.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.view.View;

import com.easemob.EMCallBack;

/**
 * Progress and result of sending a picture, shown on its row (percentage, spinner, failure icon).
 */
final class ResendCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	final MessageViewHolder holder;

	ResendCallback(ChatMessageAdapter adapter, MessageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holder.progressBar.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onError(int code, String error) {
		adapter.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holder.progressBar.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.GONE);
				holder.sendStatus.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onProgress(final int progress, String status) {
		adapter.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A progress of 40 shows as "40%".
				holder.timeView.setText(progress + "%");
			}
		});
	}
}
