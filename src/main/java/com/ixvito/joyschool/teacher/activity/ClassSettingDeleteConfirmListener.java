package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class ClassSettingDeleteConfirmListener implements DialogInterface.OnClickListener {

    ClassSettingDeleteConfirmListener(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed first, and then QuitClassTask starts.
        new QuitClassTask(activity).execute();
    }

    private final ClassSettingActivity activity;
}
