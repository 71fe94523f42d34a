/*
 * Checkbox listener that sets the activity's attachLimit to 506 when checked and 504 when
 * unchecked. HomeworkAddTask later passes that value to createHomework.
 */
package com.ixvito.joyschool.teacher.activity;

import android.widget.CompoundButton;

final class HomeworkAddCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HomeworkAddActivity activity;

    HomeworkAddCheckListener(HomeworkAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.attachLimit = 506;
        } else {
            this.activity.attachLimit = 504;
        }

    }
}
