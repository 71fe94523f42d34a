/*
 * Choice listener for the reminder-time dialog that only records the tapped item's index in
 * activity.pickerIndex; it neither dismisses the dialog nor saves anything.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

/**
 * 提醒时间选中监听器
 */
final class RemindChoiceListener implements DialogInterface.OnClickListener {

    final SettingRemindActivity activity;

    RemindChoiceListener(SettingRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.pickerIndex = which;
    }
}
