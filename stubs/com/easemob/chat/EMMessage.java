// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** One chat message: type, direction, status, sender/receiver, body and attributes. */
public class EMMessage {

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE }

    public enum ChatType { Chat, GroupChat }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public Direct direct;
    /** A new message is CREATE until it is sent. */
    public Status status = Status.CREATE;
    public boolean isAcked;
    /** Percentage of the attachment transfer. */
    public int progress;

    String msgId;
    Type type;
    ChatType chatType = ChatType.Chat;
    String from;
    String to;
    long msgTime;
    MessageBody body;
    final Map<String, Object> attributes = new HashMap<String, Object>();
    /** A received message that has not been counted as read. */
    boolean unread;

    EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.msgId = UUID.randomUUID().toString();
        message.msgTime = System.currentTimeMillis();
        message.from = EMChatManager.getInstance().currentUser();
        return message;
    }

    /** The copy a receiver's device stores: same id, time, body data and attributes. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type);
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.msgId = msgId;
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.body = body == null ? null : body.receivedCopy();
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        return copy;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setAttribute(String name, int value) {
        synchronized (attributes) {
            attributes.put(name, Integer.valueOf(value));
        }
    }

    public void setAttribute(String name, String value) {
        synchronized (attributes) {
            attributes.put(name, value);
        }
    }

    public int getIntAttribute(String name) throws EaseMobException {
        Object value;
        synchronized (attributes) {
            value = attributes.get(name);
        }
        if (!(value instanceof Integer)) {
            throw new EaseMobException("no int attribute " + name);
        }
        return ((Integer) value).intValue();
    }

    public String getStringAttribute(String name) throws EaseMobException {
        Object value;
        synchronized (attributes) {
            value = attributes.get(name);
        }
        if (!(value instanceof String)) {
            throw new EaseMobException("no string attribute " + name);
        }
        return (String) value;
    }

    /** Sets the receiver: a user id for a single chat, the group id for a group chat. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    @Override
    public String toString() {
        return "EMMessage{msgId=" + msgId + ", type=" + type + ", chatType=" + chatType + ", from=" + from
                + ", to=" + to + ", direct=" + direct + ", status=" + status + ", acked=" + isAcked
                + ", time=" + msgTime + ", body=" + body + ", attributes=" + attributes + "}";
    }
}
