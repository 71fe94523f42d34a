/*
 * Hands the phone number and password collected by WeixinBindTask back to the caller of
 * LoginBindWeixinActivity with result code 13, then closes that activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;

final class BindResultRunnable implements Runnable {
    final WeixinBindTask bindTask;

    BindResultRunnable(WeixinBindTask bindTask) {
        this.bindTask = bindTask;
    }

    @Override
    public final void run() {
        Intent resultIntent = new Intent();
        // These values come from the last bind_user entry, or are null if that array was empty.
        resultIntent.putExtra("username", bindTask.phoneNum);
        resultIntent.putExtra("password", bindTask.password);
        bindTask.activity.setResult(13, resultIntent);
        bindTask.activity.finish();
    }
}
