/*
 * Dialog button handler for the add-homework screen that only dismisses the dialog. The stored
 * activity reference is not used.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class HomeworkAddDialogListener implements DialogInterface.OnClickListener {

    final HomeworkAddActivity activity;

    HomeworkAddDialogListener(HomeworkAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
