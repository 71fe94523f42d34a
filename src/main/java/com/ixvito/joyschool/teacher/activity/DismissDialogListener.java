/*
 * Closes the dialog on any click, ignoring both the item index and the clickType text that
 * DialogClickCallback passes in.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Dialog;

import com.ixvito.joyschool.teacher.view.DialogClickCallback;

final class DismissDialogListener implements DialogClickCallback {

    DismissDialogListener(EvaSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(Dialog dialog, int item, String clickType) {
        dialog.dismiss();
    }

    final EvaSettingActivity activity;

}
