/*
 * Dialog button listener for the login screen that only dismisses the dialog; the held activity is
 * never used.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    DismissClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
