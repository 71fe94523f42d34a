// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.PathUtil;

/** Entry point: binds the chat store to the application and releases held broadcasts. */
public class EMChat {
    private static final EMChat instance = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return instance;
    }

    /**
     * Opens the local chat store of this application (a new application context starts an empty
     * store) and logs the last user in again unless logout() was called.
     */
    public void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PathUtil.getInstance().initDirs(app);
        EMChatManager.getInstance().open(app);
    }

    /** From now on the new-message, ack and offline broadcasts are sent to the app. */
    public void setAppInited() {
        EMChatManager.getInstance().appInited();
    }
}
