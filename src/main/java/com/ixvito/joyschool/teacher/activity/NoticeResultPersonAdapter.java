/*
 * Backs a ListView on NoticeResultShowPerson with that activity's entries list, one row per entry.
 * A PersonViewHolder is cached in each row's tag so recycled rows skip findViewById, and the label
 * text depends on the activity's userType.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.UserBase;

final class NoticeResultPersonAdapter
  extends BaseAdapter
{
  private LayoutInflater inflater;
  final NoticeResultShowPerson person;
  
  NoticeResultPersonAdapter(NoticeResultShowPerson paramNoticeResultShowPerson)
  {
    super();
    person = paramNoticeResultShowPerson;
  }
  
  public final int getCount()
  {
    return person.entries.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return person.entries.get(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    // The position doubles as the row id.
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    inflater = LayoutInflater.from(person);
    PersonViewHolder holder;
    // A null convertView means there is no row to recycle, so a new one is inflated and its holder
    // stored as the tag.
    if (paramView == null)
    {
      holder = new PersonViewHolder();
      paramView = inflater.inflate(R.layout.view_notice_result_show_person_item, null);
      holder.label = (TextView)paramView.findViewById(R.id.name);
      paramView.setTag(holder);
    }
    else
    {
      holder = (PersonViewHolder)paramView.getTag();
    }
    // For "parent" the label joins avatarUrl and token. For "teacher" it appends the teacher
    // string to nickname. Any other userType leaves a recycled row's previous text in place.
    if (person.userType.equals("parent")) {
      holder.label.setText(((UserBase)person.entries.get(paramInt)).avatarUrl + ((UserBase)person.entries.get(paramInt)).token);
    } else if (person.userType.equals("teacher")) {
      holder.label.setText(((UserBase)person.entries.get(paramInt)).nickname + person.getString(R.string.teacher));
    }
    return paramView;
  }
}
