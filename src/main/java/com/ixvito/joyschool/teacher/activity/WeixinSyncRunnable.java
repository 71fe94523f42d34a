/*
 * Calls UserApi.unbindWechat with the activity's savedPassword and savedMobile. LoginTask starts
 * it on a worker thread after a failed pending WeChat login, and the reply is ignored.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.UserApi;

final class WeixinSyncRunnable implements Runnable {
    final LoginTask loginTask;

    WeixinSyncRunnable(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public final void run() {
        new UserApi().unbindWechat(loginTask.activity, loginTask.activity.savedPassword, loginTask.activity.savedMobile);
    }
}
