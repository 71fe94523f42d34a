/*
 * Back-button handler for the add-homework screen. It finishes the activity at once, without
 * saving or confirming anything entered.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class HomeworkAddBackListener implements View.OnClickListener {
    
    final HomeworkAddActivity activity;

    HomeworkAddBackListener(HomeworkAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
