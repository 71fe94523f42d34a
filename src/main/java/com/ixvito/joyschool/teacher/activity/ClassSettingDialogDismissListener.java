package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class ClassSettingDialogDismissListener implements DialogInterface.OnClickListener {

    ClassSettingDialogDismissListener(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the activity is not touched.
        dialog.dismiss();
    }

    private final ClassSettingActivity activity;
}
