/*
 * Click listener that switches the registration password field between shown and hidden text and
 * swaps the eye icon to match. The activity's agreed flag holds the state: true means the password
 * is currently hidden, so a click reveals it and sets the flag to false.
 */
package com.ixvito.joyschool.teacher.activity;

import android.text.InputType;
import android.view.View;

import com.ixvito.joyschool.teacher.R;

/**
 * 密码隐藏监听
 *
 */
final class PasswordVisibilityListener implements View.OnClickListener {

    final RegisterActivity activity;

    PasswordVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.agreed) {
            activity.showIcon.setImageResource(R.drawable.icon_eye_hiden);
            activity.agreed = false;
            activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // setSelection with the text length places the cursor after the last character once
            // the input type has changed.
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
        } else {
            activity.showIcon.setImageResource(R.drawable.icon_eye_show);
            activity.agreed = true;
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 隐藏密码
            // Same cursor placement as the other branch, so the cursor stays at the end whichever
            // way the field is toggled.
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
        }
    }
}
