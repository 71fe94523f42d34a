// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

/** Changes to a group the current user belongs to. */
public interface GroupChangeListener {
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);
}
