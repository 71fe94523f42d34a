// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user or in one group, oldest first, with the count of unread
 * received messages. Conversations from EMChatManager live in the device's chat store; one made
 * with the public constructor is a free-standing list that nothing else sees.
 */
public class EMConversation {
    private final String id;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    public EMConversation(String id) {
        this.id = id;
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    /** The message at index, 0 being the oldest. */
    public synchronized EMMessage getMessage(int index) {
        return messages.get(index);
    }

    /** The message with this id, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        if (msgId == null) {
            return null;
        }
        for (EMMessage message : messages) {
            if (msgId.equals(message.msgId)) {
                return message;
            }
        }
        return null;
    }

    /** Adds the message in time order, once per message id; an unread received one counts as unread. */
    public synchronized void addMessage(EMMessage message) {
        if (message == null || getMessage(message.msgId) != null) {
            return;
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).msgTime > message.msgTime) {
            at--;
        }
        messages.add(at, message);
        if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
            unreadCount++;
        }
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message != null) {
            messages.remove(message);
            if (message.direct == EMMessage.Direct.RECEIVE && message.unread && unreadCount > 0) {
                unreadCount--;
            }
        }
    }

    /** Empties this list. */
    public synchronized void clear() {
        messages.clear();
        unreadCount = 0;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    /** Marks every message of the conversation as read. */
    public synchronized void resetUnreadMsgCount() {
        unreadCount = 0;
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    @Override
    public String toString() {
        return "EMConversation{id=" + id + ", messages=" + getMsgCount() + ", unread=" + getUnreadMsgCount() + "}";
    }
}
