// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The groups known on this device; a group is made when its first member joins. */
public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Adds the current user to the group. */
    public void joinGroup(String groupId) throws EaseMobException {
        String user = EMChatManager.getInstance().currentUser();
        if (user == null) {
            throw new EaseMobException("未登录聊天服务器");
        }
        if (groupId == null || groupId.trim().length() == 0) {
            throw new EaseMobException("群组不存在");
        }
        synchronized (groups) {
            EMGroup group = groups.get(groupId);
            if (group == null) {
                group = new EMGroup(groupId);
                groups.put(groupId, group);
            }
            synchronized (group) {
                group.members.add(user);
            }
        }
    }

    /** The groups the current user belongs to. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        String user = EMChatManager.getInstance().currentUser();
        if (user == null) {
            throw new EaseMobException("未登录聊天服务器");
        }
        List<EMGroup> mine = new ArrayList<EMGroup>();
        synchronized (groups) {
            for (EMGroup group : groups.values()) {
                synchronized (group) {
                    if (group.members.contains(user)) {
                        mine.add(group);
                    }
                }
            }
        }
        return mine;
    }

    /** The group, or null when it is not known here. */
    public EMGroup getGroup(String groupId) {
        synchronized (groups) {
            return groups.get(groupId);
        }
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** The members of the group (empty when unknown). */
    List<String> members(String groupId) {
        List<String> members = new ArrayList<String>();
        EMGroup group = getGroup(groupId);
        if (group != null) {
            synchronized (group) {
                members.addAll(group.members);
            }
        }
        return members;
    }

    /** Forgets all groups (a new application store). */
    void reset() {
        synchronized (groups) {
            groups.clear();
        }
        listeners.clear();
    }
}
