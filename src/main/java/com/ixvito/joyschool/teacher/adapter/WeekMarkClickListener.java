/*
 * Click handler for a row's week mark cell; passes that row's Notification2 to onWeekClick of the
 * adapter's listener, read at click time.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

import com.ixvito.joyschool.teacher.model.Notification2;

final class WeekMarkClickListener implements View.OnClickListener{
	
	final GroupedEvaAdapter adapter;
	private final Notification2 item;
	
	WeekMarkClickListener(GroupedEvaAdapter groupedEvaAdapter, Notification2 item){
		adapter = groupedEvaAdapter;
		this.item = item;
	}
	
	public final void onClick(View view){
		adapter.listener.onWeekClick(this.item);
	}
}
