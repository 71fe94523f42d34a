package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class ClassInfoCloseListener implements View.OnClickListener {

    ClassInfoCloseListener(ClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Finishes ClassInfoActivity; no result is set here.
        activity.finish();
    }

    private final ClassInfoActivity activity;
}
