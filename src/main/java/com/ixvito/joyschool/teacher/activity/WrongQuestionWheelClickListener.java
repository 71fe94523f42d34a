/*
 * Does the same as the single-student wheel listener, but starts from WrongQuestionActivity. It
 * opens WheelDialogAvtivity with "Tag" 1000 under request code 2.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

import com.ixvito.joyschool.teacher.R;

final class WrongQuestionWheelClickListener implements View.OnClickListener
{
    final WrongQuestionActivity activity;

    WrongQuestionWheelClickListener(WrongQuestionActivity wrongQuestionActivity)
    {
        activity = wrongQuestionActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.intent = new Intent(activity, WheelDialogAvtivity.class);
        activity.intent.putExtra("Tag", 1000);
        activity.startActivityForResult(activity.intent, 2);
        // This is called right after starting the activity so the animations apply to this
        // opening.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
