/*
 * Finishes the NoticeSelectMemberActivity it was given on click; it sets no result of its own.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class NoticeSelectMemberCloseListener
  implements View.OnClickListener
{
  final NoticeSelectMemberActivity activity;
  
  NoticeSelectMemberCloseListener(NoticeSelectMemberActivity paramNoticeSelectMemberActivity)
  {
    activity = paramNoticeSelectMemberActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.finish();
  }
}
