/*
 * Closes AuthCodeActivity when the attached view is clicked, without setting a result here.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class AuthCodeCloseListener
    implements View.OnClickListener
{
    final AuthCodeActivity activity;

    AuthCodeCloseListener(AuthCodeActivity authcodeactivity)
    {
        activity = authcodeactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
