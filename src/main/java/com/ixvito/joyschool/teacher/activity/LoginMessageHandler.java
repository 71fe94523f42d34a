/*
 * Shows the text in each message's obj as a short toast on the login screen. The message's what
 * code is ignored, and obj must be non-null.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.ixvito.joyschool.teacher.util.ToastUtil;

final class LoginMessageHandler extends Handler {
    final LoginActivity activity;

    LoginMessageHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ToastUtil.showShort(activity, msg.obj.toString());
    }
}
