/*
 * Holds one row's name TextView and CheckBox, kept as the row's tag, so BehaviorAdapter skips
 * findViewById on recycled rows; the byte argument is ignored.
 */
package com.ixvito.joyschool.teacher.activity;

import android.widget.CheckBox;
import android.widget.TextView;

final class BehaviorViewHolder {

    private BehaviorViewHolder(BehaviorAdapter adapter) {
        this.adapter = adapter;
    }

    BehaviorViewHolder(BehaviorAdapter adapter, byte byte1) {
        this(adapter);
    }

    TextView nameView;
    CheckBox checkBox;
    final BehaviorAdapter adapter;
}
