package com.ixvito.joyschool.teacher.activity;

import android.view.View;

// ============ 辅助类: 按钮点击监听器 ============

final class CommentSettingSaveListener implements View.OnClickListener {
    private final CommentSettingActivity activity;

    CommentSettingSaveListener(CommentSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap forwards to showAddDialog with no checks here.
        CommentSettingActivity.showAddDialog(activity);
    }
}
