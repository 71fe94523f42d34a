/*
 * Applies a finished send's status to its row. It changes views and shows a toast, so it must run
 * on the UI thread. Any status other than SUCCESS or FAIL leaves the row's views as they are.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;

/**
 * Shows the end of a send on its row: sent hides the spinner, failed shows the failure icon.
 */
final class SendResultRunnable implements Runnable {
	final ChatMessageAdapter adapter;
	final EMMessage message;
	final MessageViewHolder holder;

	SendResultRunnable(ChatMessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.progressBar.setVisibility(View.GONE);
			holder.sendStatus.setVisibility(View.GONE);
		} else if (message.status == EMMessage.Status.FAIL) {
			holder.progressBar.setVisibility(View.GONE);
			holder.sendStatus.setVisibility(View.VISIBLE);
			Toast.makeText(adapter.activity, "消息发送失败", Toast.LENGTH_SHORT).show();
		}
		// The list is redrawn whatever the status.
		adapter.notifyDataSetChanged();
	}
}
