/*
 * Handler for the class selection screen: message 100 redraws the class grid from the activity's
 * current list, and every other what value is ignored.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后刷新班级列表
 */
final class SelectClassHandler extends Handler {

    final SelectClassActivity activity;

    SelectClassHandler(SelectClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Sent by ClassListLoader after it adds the cached classes.
            case 100:
                activity.refreshClassGrid();
                break;
            default:
                break;
        }
    }
}
