/*
 * Closes the dialog whichever button was pressed, without checking the which index and without any
 * other action.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    CancelDialogListener(EvaSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final EvaSettingActivity activity;

}
