// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import java.util.LinkedHashSet;
import java.util.Set;

/** A chat group and the users who joined it on this device. */
public class EMGroup {
    final String groupId;
    String groupName;
    final Set<String> members = new LinkedHashSet<String>();

    EMGroup(String groupId) {
        this.groupId = groupId;
        this.groupName = groupId;
    }

    @Override
    public synchronized String toString() {
        return "EMGroup{id=" + groupId + ", name=" + groupName + ", members=" + members + "}";
    }
}
