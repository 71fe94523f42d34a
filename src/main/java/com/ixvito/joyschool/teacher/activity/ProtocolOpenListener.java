/*
 * Click listener on the registration screen that opens ProtocolActivity with an explicit intent;
 * it passes no extras and asks for no result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开服务协议监听器
 *
 * @see ProtocolActivity
 */
final class ProtocolOpenListener implements View.OnClickListener {

    final RegisterActivity activity;

    ProtocolOpenListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ProtocolActivity.class);
        activity.startActivity(intent);
    }
}
