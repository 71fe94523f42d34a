/*
 * Watches the two new-password fields of the reset screen and strips Chinese characters as they
 * are typed. afterTextChanged finds the first character that StringUtil.containsChinese flags and
 * deletes it. It then writes the edited text back to the field selected by inputIndex and moves
 * the cursor to the end.
 */
package com.ixvito.joyschool.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvito.joyschool.teacher.util.StringUtil;

/**
 * 输入密码时删除刚输入的中文字符
 */
final class PasswordInputWatcher implements TextWatcher {
    private int inputIndex;    //输入控件标识符，0:新密码输入框  1:再次输入新密码输入框

    final ResetPasswordActivity activity;

    public PasswordInputWatcher(ResetPasswordActivity activity, int index) {
        this.activity = activity;
        inputIndex = index;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            if (StringUtil.containsChinese(editable.toString())) {
                int index = chineseIndex(editable);
                // Only one character is removed per call, and editing the Editable calls this
                // watcher again, so any further Chinese characters are removed one per pass.
                editable.delete(index, index + 1);
                if (inputIndex == 0) {
                    // setText puts the edited content back into the field, and setSelection with
                    // the length places the cursor after the last character.
                    activity.passwordEdit.setText(editable);
                    activity.passwordEdit.setSelection(editable.length());
                } else if (inputIndex == 1) {
                    activity.confirmEdit.setText(editable);
                    activity.confirmEdit.setSelection(editable.length());
                }
            }
        }
    }

    /**
     * Tests each character on its own and returns the index of the first one flagged, or -1 if
     * none is; for "ab中" it returns 2.
     */
    static int chineseIndex(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (StringUtil.containsChinese(String.valueOf(s.charAt(i)))) {
                return i;
            }
        }
        return -1;
    }
}
