/*
 * Click handler that closes ForgetPasswordActivity by calling finish on it, with no other work or
 * checks.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class ForgetPasswordCloseListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordCloseListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
