/*
 * Submit-button listener that checks the two reset-password fields before starting
 * ResetPasswordTask. It copies both texts into the activity, where the task later reads password.
 * The checks run in order: new password present, at least six characters, confirmation present,
 * confirmation equal to the new password. The first failed check shows its toast and stops.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

/**
 * 重置密码提交键监听器
 */
final class ResetPasswordSubmitListener implements View.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordSubmitListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.password = activity.passwordEdit.getText().toString();
        activity.confirmPassword = activity.confirmEdit.getText().toString();
        if (StringUtil.isBlank(activity.password)) {
            ToastUtil.showShort(activity, activity.getString(R.string.new_password_not_null));
        } else if (activity.password.length() < 6) {
            ToastUtil.showShort(activity, activity.getString(R.string.new_password_less_six));
        } else if (StringUtil.isBlank(activity.confirmPassword)) {
            ToastUtil.showShort(activity, activity.getString(R.string.confirm_password_not_null));
        } else if (!activity.confirmPassword.equals(activity.password)) {
            // A mismatch clears only the confirmation field, and the new password stays.
            activity.confirmEdit.setText("");
            ToastUtil.showShort(activity, activity.getString(R.string.input_inconsistent));
        } else {
            // The task is started only after every check passes.
            new ResetPasswordTask(activity).execute();
        }
    }
}
