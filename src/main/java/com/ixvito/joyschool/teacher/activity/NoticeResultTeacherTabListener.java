/*
 * Switches the notice-result screen to the teacher view when ready is true and pending is false,
 * swapping the enabled tab and hiding both free-text lists, and then always reloads results.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class NoticeResultTeacherTabListener
  implements View.OnClickListener
{
  final NoticeResultActivity activity;
  
  NoticeResultTeacherTabListener(NoticeResultActivity paramNoticeResultActivity)
  {
    activity = paramNoticeResultActivity;
  }
  
  public final void onClick(View paramView)
  {
    if ((activity.ready) && (!activity.pending))
    {
      activity.userType = "teacher";
      // Setting pending true and ready false is the state the parent tab checks before switching
      // back.
      activity.pending = true;
      activity.ready = false;
      activity.parentButton.setEnabled(true);
      activity.teacherButton.setEnabled(false);
      activity.freeList.setVisibility(View.GONE);
      activity.freeListEn.setVisibility(View.GONE);
    }
    NoticeResultActivity.reloadResult(activity);
  }
}
