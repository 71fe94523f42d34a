package com.ixvito.joyschool.teacher.easemod.chat;

import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * Download of a received picture: its percentage is shown on the row, and when it ends the list is
 * redrawn, which shows the picture (or leaves the placeholder after a failure).
 */
final class DownloadCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	final EMMessage message;
	final MessageViewHolder holder;

	DownloadCallback(ChatMessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		finished();
	}

	@Override
	public void onError(int code, String error) {
		finished();
	}

	@Override
	public void onProgress(final int progress, String status) {
		adapter.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(progress + "%");
			}
		});
	}

	private void finished() {
		adapter.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holder.progressBar.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
