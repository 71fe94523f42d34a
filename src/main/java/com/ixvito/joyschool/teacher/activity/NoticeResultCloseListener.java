/*
 * Closes the notice-result screen: a click on the view this listener is attached to finishes the
 * NoticeResultActivity it was given.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class NoticeResultCloseListener implements View.OnClickListener
{
  final NoticeResultActivity activity;
  
  NoticeResultCloseListener(NoticeResultActivity paramNoticeResultActivity)
  {
    activity = paramNoticeResultActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.finish();
  }
}
