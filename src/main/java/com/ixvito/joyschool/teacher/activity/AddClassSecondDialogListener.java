/*
 * Handles a dialog button on AddClassSecondActivity. It dismisses the dialog, sets result code 1
 * for whichever screen started this activity for a result, then finishes the activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class AddClassSecondDialogListener
    implements DialogInterface.OnClickListener
{
    final AddClassSecondActivity activity;

    AddClassSecondDialogListener(AddClassSecondActivity addclasssecondactivity)
    {
        activity = addclasssecondactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.setResult(1);
        activity.finish();
    }
}
