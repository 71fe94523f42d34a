/*
 * Picks the grade name at the tapped position from gradeList and stores it in the activity. It
 * returns the name at once under "grade_name" with result code 0, then closes the screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GetClassItemClickListener implements AdapterView.OnItemClickListener {
    final GetClassActivity activity;

    GetClassItemClickListener(GetClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Cast to String, so gradeList must hold strings.
        activity.gradeName = (String) activity.gradeList.get(position);
        activity.intent = new Intent();
        activity.intent.putExtra("grade_name", activity.gradeName);
        activity.setResult(0, activity.intent);
        activity.finish();
    }
}
