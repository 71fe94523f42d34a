/*
 * Finishes the NoticeSelectClassActivity it was given when the view it listens on is clicked; it
 * sets no result of its own.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class NoticeSelectClassCloseListener
  implements View.OnClickListener
{
  final NoticeSelectClassActivity activity;
  
  NoticeSelectClassCloseListener(NoticeSelectClassActivity paramNoticeSelectClassActivity)
  {
    activity = paramNoticeSelectClassActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.finish();
  }
}
