// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

/** The device's message store, as far as the app writes to it directly. */
public class EMChatDB {
    private static final EMChatDB instance = new EMChatDB();

    private EMChatDB() {
    }

    public static EMChatDB getInstance() {
        return instance;
    }

    /** Records whether the current user's message has been read. */
    public void updateMessageAck(String msgId, boolean acked) {
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        if (message != null) {
            message.isAcked = acked;
        }
    }
}
