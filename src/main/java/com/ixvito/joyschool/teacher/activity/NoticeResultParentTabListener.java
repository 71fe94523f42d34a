/*
 * Switches the notice-result screen to the parent view. If the teacher tab is active, it flips the
 * pending and ready flags, swaps which tab button is enabled and hides both free-text lists before
 * reloading.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class NoticeResultParentTabListener
  implements View.OnClickListener
{
  final NoticeResultActivity activity;
  
  NoticeResultParentTabListener(NoticeResultActivity paramNoticeResultActivity)
  {
    activity = paramNoticeResultActivity;
  }
  
  public final void onClick(View paramView)
  {
    // The switch runs only when pending is true and ready is false; any other click just reloads.
    if ((activity.pending) && (!activity.ready))
    {
      activity.userType = "parent";
      activity.pending = false;
      activity.ready = true;
      activity.parentButton.setEnabled(false);
      activity.teacherButton.setEnabled(true);
      // Both free-text lists hide on every tab switch.
      activity.freeList.setVisibility(View.GONE);
      activity.freeListEn.setVisibility(View.GONE);
    }
    NoticeResultActivity.reloadResult(activity);
  }
}
