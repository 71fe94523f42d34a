package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;

final class ClassSettingHandler extends Handler {

    ClassSettingHandler(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 100 is handled, which redraws the class state. Other codes are ignored.
        switch (msg.what) {
            case 100:
                activity.refreshClassState();
                break;
        }
    }

    private final ClassSettingActivity activity;
}
