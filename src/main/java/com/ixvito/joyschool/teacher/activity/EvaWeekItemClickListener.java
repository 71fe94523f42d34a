/*
 * Opens EvaWeekDetailInfoActivity for the tapped week, passing the week item from scoreItems under
 * "week" and the student id under "student_id".
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class EvaWeekItemClickListener implements AdapterView.OnItemClickListener {
    final EvaWeekDetailActivity activity;

    EvaWeekItemClickListener(EvaWeekDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.intent = new Intent(activity, EvaWeekDetailInfoActivity.class);
        // The item is cast to Serializable, so every element of scoreItems must implement it or
        // the cast throws ClassCastException.
        activity.intent.putExtra("week", (Serializable) activity.scoreItems.get(position));
        activity.intent.putExtra("student_id", activity.studentId);
        activity.startActivity(activity.intent);
    }
}
