/*
 * Keys are row indices, the same ones BehaviorAdapter.getView and ItemCheckListener use, so with
 * three students checking all leaves keys 0, 1 and 2, and unchecking removes them.
 */
package com.ixvito.joyschool.teacher.activity;

import android.widget.CompoundButton;

import com.ixvito.joyschool.teacher.model.Notification2;

/**
 * Sets every student's read flag and checkedItems entry to the check-all state, then redraws the
 * list.
 */
final class CheckAllListener implements CompoundButton.OnCheckedChangeListener {

    CheckAllListener(EvaBehaviorMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < activity.students.size(); i ++) {
                Notification2 notification = (Notification2) activity.students.get(i);
                notification.read = true;
                activity.adapter.checkedItems.put(i, notification);
            }
        } else {
            for (int i = 0; i < activity.students.size(); i ++) {
                Notification2 notification = (Notification2) activity.students.get(i);
                notification.read = false;
                activity.adapter.checkedItems.remove(i);
            }
        }
        // The redraw comes after both the flags and the map have changed, because getView resets
        // each visible checkbox and map entry from the read flag.
        activity.adapter.notifyDataSetChanged();
    }

    final EvaBehaviorMoreActivity activity;
}
