/*
 * Dialog button handler that only dismisses the dialog that was clicked. The owner reference it
 * keeps is never read here.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    
    final GetTeacherItemClickListener owner;

    DialogDismissListener(GetTeacherItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
