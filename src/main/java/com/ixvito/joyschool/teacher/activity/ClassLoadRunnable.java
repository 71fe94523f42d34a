/*
 * Checks whether the class stored in preferenceStore already has a "class" tag. If it does, it
 * sends message 101 and broadcasts the class action with extra key set to "tag". Otherwise it only
 * sends 113.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;

import java.util.List;

final class ClassLoadRunnable implements Runnable {
    final MainActivity activity;

    ClassLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List records = activity.messageTagDao.queryTags(activity.preferenceStore.getClassId(), "class");
        if (records.size() > 0) {
            activity.handler.sendEmptyMessage(101);
            Intent intent = new Intent("com.ixvito.joyschool.teacher.BroadCast.Class");
            intent.putExtra("key", "tag");
            activity.sendBroadcast(intent);
            // Returning here keeps 113 from following 101 on the tagged path.
            return;
        }
        activity.handler.sendEmptyMessage(113);
    }
}
