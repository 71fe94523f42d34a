/*
 * Holds the date and average text views of one week row so recycled rows skip findViewById.
 */
package com.ixvito.joyschool.teacher.activity;

import android.widget.TextView;

final class ViewHolder {
    final EvaWeekDetailAdapter adapter;
    TextView dateView;
    TextView avgView;

    ViewHolder(EvaWeekDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
