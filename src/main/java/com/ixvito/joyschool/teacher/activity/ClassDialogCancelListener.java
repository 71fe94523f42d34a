package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class ClassDialogCancelListener implements DialogInterface.OnClickListener {

    ClassDialogCancelListener(ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the dialog; the activity reference is not used.
        dialog.dismiss();
    }

    private final ClassActivity activity;
}
