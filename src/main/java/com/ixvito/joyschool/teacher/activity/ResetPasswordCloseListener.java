/*
 * Cancel-button listener on the reset-password screen that just finishes the activity without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

/**
 * 重置密码取消键监听器
 */
final class ResetPasswordCloseListener implements View.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordCloseListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
