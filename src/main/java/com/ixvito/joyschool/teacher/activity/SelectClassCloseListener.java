/*
 * Close-button listener for the class selection screen; it finishes the activity without setting a
 * result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

/**
 * 选择班级关闭监听器
 */
final class SelectClassCloseListener implements View.OnClickListener {

    final SelectClassActivity activity;

    SelectClassCloseListener(SelectClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
