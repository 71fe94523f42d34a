package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

// ============ 辅助类: 取消删除监听器 ============

final class CommentSettingDismissListener implements DialogInterface.OnClickListener {
    private final CommentSettingActivity activity;

    CommentSettingDismissListener(CommentSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Declining only closes the dialog, and nothing is passed to loadPage.
        dialog.dismiss();
    }
}
