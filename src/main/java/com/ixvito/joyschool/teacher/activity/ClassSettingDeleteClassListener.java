package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class ClassSettingDeleteClassListener implements DialogInterface.OnClickListener {

    ClassSettingDeleteClassListener(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed first, and then DeleteClassTask removes the class on the server.
        new DeleteClassTask(activity).execute();
    }

    private final ClassSettingActivity activity;
}
