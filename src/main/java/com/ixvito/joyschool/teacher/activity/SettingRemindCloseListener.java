/*
 * Close-button listener for the message-reminder settings screen; it finishes the activity without
 * setting a result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

/**
 * 消息提醒关闭监听器
 */
final class SettingRemindCloseListener implements View.OnClickListener {

    final SettingRemindActivity activity;

    SettingRemindCloseListener(SettingRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
