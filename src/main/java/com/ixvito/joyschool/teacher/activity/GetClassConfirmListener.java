/*
 * Returns the activity's current gradeName under "grade_name" with result code 0, the value of
 * Activity.RESULT_CANCELED, and closes GetClassActivity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class GetClassConfirmListener implements View.OnClickListener {
    final GetClassActivity activity;

    GetClassConfirmListener(GetClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.intent = new Intent();
        activity.intent.putExtra("grade_name", activity.gradeName);
        activity.setResult(0, activity.intent);
        activity.finish();
    }
}
