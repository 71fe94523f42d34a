/*
 * Handles the outcome of the chat-server login started in LoginTask.onPostExecute. On error it
 * dismisses the loading dialog and passes the error text to LoginActivity's loginHandler for a
 * toast. On success it starts the activity's timeoutTask on a new thread, opens MainActivity and
 * finishes the login screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Message;

import com.easemob.EMCallBack;
import com.ixvito.joyschool.teacher.util.DialogUtils;

final class ChatLoginCallback implements EMCallBack {
    final LoginTask loginTask;

    ChatLoginCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public final void onError(int i, String s) {
        DialogUtils.dismissLoadingDialog();
        Message msg = new Message();
        // obj must be non-null, because LoginMessageHandler calls toString on it.
        msg.obj = s;
        loginTask.activity.loginHandler.sendMessage(msg);
    }

    @Override
    public final void onProgress(int i, String s) {
    }

    @Override
    public final void onSuccess() {
        DialogUtils.dismissLoadingDialog();
        new Thread(loginTask.activity.timeoutTask).start();
        loginTask.activity.intent = new Intent(loginTask.activity, MainActivity.class);
        loginTask.activity.startActivity(loginTask.activity.intent);
        loginTask.activity.finish();
    }
}
