/*
 * BehaviorAdapter.getView builds a new one for each bind, so position and item match the row
 * currently shown. onClick runs after the CheckBox has toggled itself, so isChecked() already
 * holds the new state: tapping an unchecked row at position 2 sets read to true and puts key 2.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.widget.CheckBox;

import com.ixvito.joyschool.teacher.model.Notification2;

/**
 * Keeps checkedItems and item.read in step with a direct tap on a row's checkbox.
 */
final class ItemCheckListener implements View.OnClickListener {

    ItemCheckListener(BehaviorAdapter adapter, int position, Notification2 item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        CheckBox checkBox = (CheckBox)v;
        item.read = checkBox.isChecked();
        if (checkBox.isChecked()) {
            adapter.checkedItems.put(position, item);
        } else {
            adapter.checkedItems.remove(position);
        }
    }

    final BehaviorAdapter adapter;
    private final int position;
    private final Notification2 item;
}
