/*
 * Clears the teacher search box. Setting empty text fires the field's text watchers just as typing
 * would.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class GetTeacherClearListener implements View.OnClickListener {
    final GetTeacherActivity activity;

    GetTeacherClearListener(GetTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.searchInput.setText("");
    }

}
