/*
 * Receives acknowledgement broadcasts carrying "msgid" and "from", finds that message in the
 * sender's conversation and sets isAcked. It then calls abortBroadcast, which stops lower-priority
 * receivers from seeing an ordered broadcast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

final class MessageAckReceiver extends BroadcastReceiver {
    final MainActivity activity;


    MessageAckReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String msgId = intent.getStringExtra("msgid");
        String from = intent.getStringExtra("from");
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        // A missing conversation or message just skips the flag; the broadcast is still aborted.
        if (conversation != null) {
            EMMessage msg = conversation.getMessage(msgId);
            if (msg != null) {
                msg.isAcked = true;
            }
        }
        abortBroadcast();
    }
}
