/*
 * Close-button listener for the settings screen; it finishes the activity without setting a
 * result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

/**
 * 个人设置界面取消键监听器
 */
final class SettingCloseListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingCloseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
