package com.ixvito.joyschool.teacher.easemod.chat;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.ixvito.joyschool.teacher.easemod.activity.ChatActivity;
import com.ixvito.joyschool.teacher.easemod.activity.ChatConfirmActivity;

/**
 * Tapping the failure icon of a sent message asks whether to send it again. The chat screen
 * resends the message at ChatActivity.resendPosition when the answer is yes; the request code
 * names the message type.
 */
final class MsgStatusClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final int position;
	final EMMessage message;

	MsgStatusClickListener(ChatMessageAdapter adapter, int position, EMMessage message) {
		this.adapter = adapter;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		int requestCode;
		switch (message.getType()) {
			case TXT:
				requestCode = 5;
				break;
			case VOICE:
				requestCode = 6;
				break;
			case IMAGE:
				requestCode = 7;
				break;
			case LOCATION:
				requestCode = 8;
				break;
			case FILE:
				requestCode = 10;
				break;
			default:
				requestCode = 14;
				break;
		}
		ChatActivity.resendPosition = position;
		Intent intent = new Intent(adapter.activity, ChatConfirmActivity.class);
		intent.putExtra("msg", "确认重发该消息？");
		adapter.activity.startActivityForResult(intent, requestCode);
	}
}
