/*
 * Fetches the user's chat groups from the server through EMGroupManager. The call blocks, so it
 * runs off the main thread, and failures are only printed.
 */
package com.ixvito.joyschool.teacher.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

final class GroupsLoadRunnable implements Runnable {
    final LoginActivity activity;

    GroupsLoadRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            EMGroupManager.getInstance().getGroupsFromServer();
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }
}
