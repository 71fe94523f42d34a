package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;

final class ClassRefreshHandler extends Handler {

    ClassRefreshHandler(ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 100 is handled, which redraws the class list on this handler's thread.
        // Other codes are ignored.
        switch (msg.what) {
            case 100:
                activity.refreshClassList();
                break;
        }
    }

    private final ClassActivity activity;
}
