/*
 * Any click on the view this listener is set on finishes the CommentSettingActivity passed in,
 * closing the screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

// ============ 辅助类: 关闭按钮点击监听器 ============

final class CommentSettingCloseListener implements View.OnClickListener {
    private final CommentSettingActivity activity;

    CommentSettingCloseListener(CommentSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
