package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    ConfirmDialogListener(EvaSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before requestSettings(2) runs, whatever that call then does.
        dialog.dismiss();
        EvaSettingActivity.requestSettings(activity, 2);
    }

    final EvaSettingActivity activity;

}
