/*
 * Dialog click handler that dismisses the dialog whichever button was pressed, with no other
 * action.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener {

    final  MainActivity activity;

    DismissDialogListener3(MainActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
