// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

/** Contacts of the current user: only the blacklist. */
public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return instance;
    }

    /**
     * Messages from the user no longer reach the current user; with both, the current user's
     * messages no longer reach that user either.
     */
    public void addUserToBlackList(String user, boolean both) throws EaseMobException {
        String owner = EMChatManager.getInstance().currentUser();
        if (owner == null) {
            throw new EaseMobException("未登录聊天服务器");
        }
        if (user == null || user.trim().length() == 0 || user.equals(owner)) {
            throw new EaseMobException("用户不存在");
        }
        EMChatManager.getInstance().addToBlacklist(owner, user, both);
    }
}
