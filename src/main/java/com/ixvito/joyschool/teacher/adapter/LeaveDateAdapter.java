/*
 * Formats each leave date as month-day plus the weekday name, followed by a whole-day, morning or
 * afternoon label chosen by the time code. Even positions are aligned left and odd positions
 * right.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Reminder;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.List;

/**
 * 功能:考勤列表的日期
 */
public final class LeaveDateAdapter extends ItemListAdapter{

	public LeaveDateAdapter(Context context, List items) {
		super(context, items);
		this.context = context;
		this.items = items;
	}
	private Context context;
	private List items;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, view, parent, R.layout.view_leave_date_item, position);
		TextView tv_date = (TextView) holder.findView(R.id.leave_date);
		
		Reminder item = (Reminder) items.get(position);
		if(position%2 == 0){
			tv_date.setGravity(Gravity.LEFT);
		}else{
			tv_date.setGravity(Gravity.RIGHT);
		}
		String time = null;
		// text must begin, before any space, with a date of three hyphen-separated parts; only the
		// second and third parts, joined by a hyphen, are shown.
		String date = item.text.split(" ")[0];
		String SelectedTime = item.time;

		if(SelectedTime.equals("2300")){
			time = context.getString(R.string.whole_day);
		}else if(SelectedTime.equals("2301")){
			time = context.getString(R.string.morning);
		}else if(SelectedTime.equals("2302")){
			time = context.getString(R.string.afternoon);
		}
		String leave_date = date.split("-")[1]+"-"+date.split("-")[2];
		tv_date.setText(leave_date + "（"+StringUtil.getWeekdayName(context, date)+"）"+ time);
		return holder.rootView;
	}

}
