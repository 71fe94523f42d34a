/*
 * Opens NoticeResultShowPerson for the tapped row of the first free-text list and passes that
 * row's freetextList entry, the "freetext" tag and the current userType as extras.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class NoticeResultFirstItemClickListener implements AdapterView.OnItemClickListener
{
  final NoticeResultActivity activity;
  
  NoticeResultFirstItemClickListener(NoticeResultActivity paramNoticeResultActivity)
  {
    activity = paramNoticeResultActivity;
  }
  
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    activity.intent = new Intent(activity, NoticeResultShowPerson.class);
    activity.bundle = new Bundle();
    // The row position indexes freetextList directly, so the list must line up with the adapter's
    // rows, and the entry must be Serializable or this cast throws.
    activity.bundle.putSerializable("free_entity", (Serializable)activity.freetextList.get(paramInt));
    activity.bundle.putString("tag", "freetext");
    activity.bundle.putString("user_type", activity.userType);
    activity.intent.putExtras(activity.bundle);
    activity.startActivity(activity.intent);
  }
}
