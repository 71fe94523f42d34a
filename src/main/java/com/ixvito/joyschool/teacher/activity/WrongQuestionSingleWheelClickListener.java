/*
 * Opens WheelDialogAvtivity from WrongQuestionSingleActivity with the extra "Tag" set to 1000 and
 * request code 2, and slides it in with the bottom animations.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

import com.ixvito.joyschool.teacher.R;

final class WrongQuestionSingleWheelClickListener implements View.OnClickListener
{
    final WrongQuestionSingleActivity activity;

    WrongQuestionSingleWheelClickListener(WrongQuestionSingleActivity wrongQuestionSingleActivity)
    {
        activity = wrongQuestionSingleActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.intent = new Intent(activity, WheelDialogAvtivity.class);
        activity.intent.putExtra("Tag", 1000);
        activity.startActivityForResult(activity.intent, 2);
        // This must follow the start call directly so the bottom animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
