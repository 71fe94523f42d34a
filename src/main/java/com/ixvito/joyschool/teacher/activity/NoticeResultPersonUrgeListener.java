/*
 * Each click starts a new NoticeResultUrgeTask for the given screen, so repeated taps send
 * repeated reminder requests.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class NoticeResultPersonUrgeListener
  implements View.OnClickListener
{
  final NoticeResultShowPerson person;
  
  NoticeResultPersonUrgeListener(NoticeResultShowPerson paramNoticeResultShowPerson)
  {
    person = paramNoticeResultShowPerson;
  }
  
  public final void onClick(View paramView)
  {
    new NoticeResultUrgeTask(person).execute(new String[0]);
  }
}
