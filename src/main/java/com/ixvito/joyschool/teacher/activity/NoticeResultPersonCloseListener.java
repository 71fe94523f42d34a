/*
 * Finishes the NoticeResultShowPerson screen it was constructed with when the view it listens on
 * is clicked.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class NoticeResultPersonCloseListener
  implements View.OnClickListener
{
  final NoticeResultShowPerson person;
  
  NoticeResultPersonCloseListener(NoticeResultShowPerson paramNoticeResultShowPerson)
  {
    person = paramNoticeResultShowPerson;
  }
  
  public final void onClick(View paramView)
  {
    person.finish();
  }
}
