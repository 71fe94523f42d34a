/*
 * Click handler that closes GetTeacherActivity by calling finish on it, without setting a result
 * here.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class GetTeacherCloseListener implements View.OnClickListener {
    final GetTeacherActivity activity;

    GetTeacherCloseListener(GetTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
