/*
 * Closes PersonalActivity on click by calling finish on the activity passed at construction.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
   final PersonalActivity activity;

   FinishClickListener(PersonalActivity paramPersonalActivity)
   {
     this.activity = paramPersonalActivity;
   }

   @Override
   public final void onClick(View paramView)
   {
     this.activity.finish();
   }
}
