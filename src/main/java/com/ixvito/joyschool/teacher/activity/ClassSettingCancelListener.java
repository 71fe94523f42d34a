package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class ClassSettingCancelListener implements DialogInterface.OnClickListener {

    ClassSettingCancelListener(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the dialog; nothing else changes.
        dialog.dismiss();
    }

    private final ClassSettingActivity activity;
}
