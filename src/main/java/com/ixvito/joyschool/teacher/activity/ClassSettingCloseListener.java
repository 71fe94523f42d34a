package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class ClassSettingCloseListener implements View.OnClickListener {

    ClassSettingCloseListener(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Finishes ClassSettingActivity; no result is set here.
        activity.finish();
    }

    private final ClassSettingActivity activity;
}
