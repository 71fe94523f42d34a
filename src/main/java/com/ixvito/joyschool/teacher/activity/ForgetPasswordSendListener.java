package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class ForgetPasswordSendListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordSendListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows fresh random digits in the captcha view and stores what setCode returns in
        // captchaDigits.
        activity.captchaDigits = activity.captchaView.setCode(ForgetPasswordActivity.randomDigits());
    }
}
