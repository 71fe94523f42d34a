// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

/** Connection state of the chat service; onConnected is called when a user logs in. */
public interface ConnectionListener {
    void onConnected();

    void onConnecting(String status);

    void onDisConnected(String reason);

    void onReConnected();

    void onReConnecting();
}
