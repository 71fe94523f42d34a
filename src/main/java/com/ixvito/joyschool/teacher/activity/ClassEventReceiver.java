package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class ClassEventReceiver extends BroadcastReceiver {

    ClassEventReceiver(ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The intent must carry extras with a non-null "key" string before equals is called on it.
        String key = bundle.getString("key");
        if(key.equals("tag")||key.equals("groupchat")) {
            activity.refreshClassList();
        }else if(key.equals("refresh")) {
            //班级列表更新
            ClassActivity.reload(activity, 2);
        }
    }

    private final ClassActivity activity;
}
