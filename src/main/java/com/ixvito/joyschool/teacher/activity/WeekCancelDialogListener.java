/*
 * Closes the dialog on any click from EvaWeekActivity, ignoring item and clickType, so nothing is
 * saved or loaded.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Dialog;

import com.ixvito.joyschool.teacher.view.DialogClickCallback;

final class WeekCancelDialogListener implements DialogClickCallback {

    WeekCancelDialogListener(EvaWeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(Dialog dialog, int item, String clickType) {
        dialog.dismiss();
    }

    final EvaWeekActivity activity;
}
