package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class ClassCloseListener implements View.OnClickListener {

    ClassCloseListener(ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Finishes ClassActivity; nothing is saved or returned here.
        activity.finish();
    }

    private final ClassActivity activity;
}
