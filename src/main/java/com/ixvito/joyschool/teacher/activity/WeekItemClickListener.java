/*
 * Answers a tap on any row of the week list with the same long toast, whatever the position.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class WeekItemClickListener implements AdapterView.OnItemClickListener {

    WeekItemClickListener(EvaWeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, final int position, long id) {
        showTips("只有班主任才能对一周表现进行评价");
    }

    /**
     * Puts the toast at the center of the screen with zero offsets instead of its default
     * placement.
     */
    private void showTips(String text) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    final EvaWeekActivity activity;
}
