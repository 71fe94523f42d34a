package com.ixvito.joyschool.teacher.easemod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

/**
 * New-message broadcast while a chat is open. A message of this chat is shown at once and counted
 * as read, and the broadcast stops here. Any other message is left to the next receiver, which
 * marks it unread.
 */
final class NewMessageReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	NewMessageReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgId = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		if (message == null) {
			return;
		}
		// A group message belongs to the conversation of its group, a single one to its sender.
		String key = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		if (!activity.chatUserId.equals(key)) {
			return;
		}
		// A single chat shows only the messages of the current class.
		if (activity.chatType == 1) {
			try {
				if (message.getIntAttribute("class_id") != activity.classId) {
					return;
				}
			} catch (EaseMobException e) {
				return;
			}
		}
		abortBroadcast();
		activity.conversation.resetUnreadMsgCount();
		activity.messageAdapter.reloadMessages();
		activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
	}
}
