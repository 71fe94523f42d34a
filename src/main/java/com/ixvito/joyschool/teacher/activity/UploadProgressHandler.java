/*
 * Handler for the settings screen that moves the progress wheel to message.arg1 when it receives
 * message 100; other messages are dropped.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 进度条
 */
final class UploadProgressHandler extends Handler {

    final SettingActivity activity;

    UploadProgressHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                // arg1 is passed to setProgress as it is, without scaling.
                activity.progressWheel.setProgress(message.arg1);
                break;
        }
    }

}
