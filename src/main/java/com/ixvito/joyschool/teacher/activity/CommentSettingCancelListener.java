/*
 * This dialog callback only dismisses the dialog it is handed. It ignores the activity, id and
 * text, so cancelling leaves the rate items and any pending name unchanged.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Dialog;

import com.ixvito.joyschool.teacher.view.DialogClickCallback;

// ============ 辅助类: 取消回调 ============

final class CommentSettingCancelListener implements DialogClickCallback {
    private final CommentSettingActivity activity;

    CommentSettingCancelListener(CommentSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog, int id, String text) {
        dialog.dismiss();
    }
}
