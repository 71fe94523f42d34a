/*
 * Closes AddClassSecondActivity when its view is clicked. No result is set here, unlike
 * AddClassSecondDialogListener, which sets result 1.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class AddClassSecondCloseListener
    implements View.OnClickListener
{
    final AddClassSecondActivity activity;

    AddClassSecondCloseListener(AddClassSecondActivity addclasssecondactivity)
    {
        activity = addclasssecondactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
