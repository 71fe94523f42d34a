package com.ixvito.joyschool.teacher.easemod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * Read receipt while a chat is open: the message sent to the reader is marked acked and the list
 * is redrawn.
 */
final class AckReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	AckReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgId = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance().getConversation(from);
		if (conversation != null) {
			EMMessage msg = conversation.getMessage(msgId);
			if (msg != null) {
				msg.isAcked = true;
			}
		}
		abortBroadcast();
		activity.messageAdapter.notifyDataSetChanged();
	}
}
