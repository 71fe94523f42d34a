/*
 * Collects the checked members from the activity's teacher and parent adapters into a fresh
 * selectedMembers list, teachers first. The list is returned under the "entity" extra with result
 * code 4, and then the screen finishes.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

import com.ixvito.joyschool.teacher.model.Member;

import java.util.ArrayList;
import java.util.HashMap;

final class NoticeSelectMemberConfirmListener
  implements View.OnClickListener
{
  final NoticeSelectMemberActivity activity;
  
  NoticeSelectMemberConfirmListener(NoticeSelectMemberActivity paramNoticeSelectMemberActivity)
  {
    activity = paramNoticeSelectMemberActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.selectedMembers = new ArrayList();
    HashMap teacherSelection = activity.teacherAdapter.selectedMembers;
    int i = 0;
    // Only positions below getCount are read, so a selection stored under a larger key is ignored.
    while (i < activity.teacherAdapter.getCount())
    {
      // selectedMembers is keyed by row position, and a null value means that row is unchecked.
      if (teacherSelection.get(Integer.valueOf(i)) != null) {
        activity.selectedMembers.add((Member)teacherSelection.get(Integer.valueOf(i)));
      }
      i += 1;
    }
    HashMap parentSelection = activity.parentAdapter.selectedMembers;
    i = 0;
    while (i < activity.parentAdapter.getCount())
    {
      if (parentSelection.get(Integer.valueOf(i)) != null) {
        activity.selectedMembers.add((Member)parentSelection.get(Integer.valueOf(i)));
      }
      i += 1;
    }
    Intent intent = new Intent();
    // The ArrayList travels as a Serializable extra, so each Member in it must be serializable for
    // the intent to be delivered.
    intent.putExtra("entity", activity.selectedMembers);
    activity.setResult(4, intent);
    activity.finish();
  }
}
