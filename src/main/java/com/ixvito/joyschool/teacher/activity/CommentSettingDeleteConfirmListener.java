/*
 * Confirming the delete dialog dismisses it and calls CommentSettingActivity.loadPage with mode 2,
 * the delete mode noted on CommentSettingTask, which acts on the activity's selectedId.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

// ============ 辅助类: 确认删除监听器 ============

final class CommentSettingDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final CommentSettingActivity activity;

    CommentSettingDeleteConfirmListener(CommentSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommentSettingActivity.loadPage(activity, 2);
    }
}
