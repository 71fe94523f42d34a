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
        List records = activity.recordStore.queryRecords(activity.userId, "class");
        if (records.size() > 0) {
            activity.uiHandler.sendEmptyMessage(101);
            Intent intent = new Intent("com.ixvito.joyschool.teacher.BroadCast.Class");
            intent.putExtra("key", "tag");
            activity.sendBroadcast(intent);
            return;
        }
        activity.uiHandler.sendEmptyMessage(113);
    }
}
