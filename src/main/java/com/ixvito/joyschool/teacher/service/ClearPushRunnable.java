/*
 * Clears every JPush notification for the captured context; JpushBroad posts it two seconds after
 * a notification arrives while the app's task is in front.
 */
package com.ixvito.joyschool.teacher.service;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

final class ClearPushRunnable implements Runnable {
    final  JpushBroad owner;
    private final Context context;

    ClearPushRunnable(JpushBroad broad, Context context) {
        super();
        this.owner = broad;
        this.context = context;
    }

    @Override
    public final void run() {
        JPushInterface.clearAllNotifications(this.context);
    }
}
