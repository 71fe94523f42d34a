package com.ixvito.joyschool.teacher.easemod.chat;

import android.view.View;

import com.easemob.EMCallBack;

/**
 * Download of a received voice message: when it ends the spinner goes and the list is redrawn.
 */
final class VoiceDownloadCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	final MessageViewHolder holder;

	VoiceDownloadCallback(ChatMessageAdapter adapter, MessageViewHolder holder) {
		this.adapter = adapter;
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
	public void onProgress(int progress, String status) {
	}

	private void finished() {
		adapter.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holder.progressBar.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
