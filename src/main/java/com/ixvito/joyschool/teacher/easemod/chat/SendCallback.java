package com.ixvito.joyschool.teacher.easemod.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * Result of sending a text, voice or file message: the row is updated on the UI thread.
 */
final class SendCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	final EMMessage message;
	final MessageViewHolder holder;

	SendCallback(ChatMessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		ChatMessageAdapter.showSendResult(adapter, message, holder);
	}

	@Override
	public void onError(int code, String error) {
		ChatMessageAdapter.showSendResult(adapter, message, holder);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
