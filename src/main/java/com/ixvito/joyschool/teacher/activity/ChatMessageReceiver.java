/*
 * Handles a new-chat-message broadcast for MainActivity. It looks the message up by the "msgid"
 * extra and works out its class id. When that conversation has unread messages, it saves an unread
 * "class" tag. It then clears the conversation's unread count, starts the activity's class-load
 * runnable on a new thread, and ends the broadcast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.exceptions.EaseMobException;
import com.ixvito.joyschool.teacher.util.StringUtil;

final class ChatMessageReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	ChatMessageReceiver(MainActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		String msgId = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		System.out.println("收到消息：" + message.toString());
		
		// Stays 0 when the message has no class_id attribute; the exception is only printed.
		int classId = 0;
		try {
			classId = message.getIntAttribute("class_id");
		} catch (EaseMobException ex) {
			ex.printStackTrace();
		}
		
		// A group message is keyed by its recipient group id and needs a logged-in user. A
		// one-to-one message is keyed by its sender, needs that sender's name, and stores the name
		// where the group case stores the access key.
		if (message.getChatType() == ChatType.GroupChat) {
			EMConversation convers = EMChatManager.getInstance().getConversation(message.getTo());
			if ((convers.getUnreadMsgCount() > 0) && (this.activity.preferenceStore.isLoggedIn())) {
				this.activity.saveTag(
						classId,
						this.activity.accessKey,
						"class");
			}
			convers.resetUnreadMsgCount();
			new Thread(this.activity.classLoadRunnable).start();			
		} else {
			EMConversation convers = EMChatManager.getInstance().getConversation(message.getFrom());
			String sname = this.activity.findNameByEaseId(message.getFrom());
			if ((convers.getUnreadMsgCount() > 0) && (!StringUtil.isBlank(sname))) {
				this.activity.saveTag(
						classId,
						sname,
						"class");	
			}
			convers.resetUnreadMsgCount();
			new Thread(this.activity.classLoadRunnable).start();
		}
		
		// Stops an ordered broadcast here, so receivers of lower priority do not get it.
		abortBroadcast();
	}
}
