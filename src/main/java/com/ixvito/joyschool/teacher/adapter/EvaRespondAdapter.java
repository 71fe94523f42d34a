/*
 * Binds each Feedback to a row with the item name, the student, a month-day date and an
 * hour:minute time parsed from one time text, a signed count with icons chosen by type, and a
 * reply word chosen by respondType. Parsing and icons follow the same rules as the behavior detail
 * rows.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Feedback;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.List;

public final class EvaRespondAdapter extends ItemListAdapter {

	private List items;

	private Context context;

	public EvaRespondAdapter(Context context, List items) {
			super(context, items);
			this.items = items;
			this.context = context;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_eva_respond_item, position);
		TextView tv_student = (TextView)holder.findView(R.id.tv_student);
		TextView tv_respond = (TextView)holder.findView(R.id.tv_respond);
		TextView tv_date = (TextView)holder.findView(R.id.tv_date);
		TextView tv_time = (TextView)holder.findView(R.id.tv_time);
		TextView tv_name = (TextView)holder.findView(R.id.tv_name);
		TextView tv_number = (TextView)holder.findView(R.id.tv_number);
		
		Feedback item =  (Feedback)items.get(position);
		if(item != null){
			tv_name.setText(item.itemName);
			String date = item.time;
			// A non-blank time must read as date, space, time, with a dash-separated date of at
			// least three parts, or the split indexing throws ArrayIndexOutOfBoundsException;
			// month 03 and day 05 become 3月5日.
			if(StringUtil.isBlank(date)){
				date = null;
			}else{
				String month = (date.split(" ")[0].split("-")[1]);
				String day = (date.split(" ")[0].split("-")[2]);

				if(month.startsWith("0"))
					month = month.substring(1);

				if(day.startsWith("0"))
					day = day.substring(1);
				date = month+"月"+day+"日";
			}
			tv_date.setText(date);
			
			String time = item.time;
			// Keeps hours and minutes only, so 08:07:00 shows as 08:07.
			time = StringUtil.isBlank(time) ? null : (time.split(" ")[1].split(":")[0]+":"+time.split(" ")[1].split(":")[1]);
			tv_time.setText(time);
			
			tv_student.setText(item.student);
			// 3700 gives +count, the checked star and the green dot; 3701 gives -count, the
			// unchecked star and the red dot; any other type changes none of these.
			if(item.type == 3700){
				tv_number.setText("+"+item.count);
				tv_name.setTextColor(-10758764);
				Drawable  drawablel = context.getResources().getDrawable(R.drawable.icon_eva_star_checked);
				// Bounds are set first because setCompoundDrawables uses the drawable's existing
				// bounds.
				drawablel.setBounds(0, 0, drawablel.getMinimumWidth(), drawablel.getMinimumHeight());
				tv_number.setCompoundDrawables(null, null, drawablel, null);
				
				Drawable  drawable2 = context.getResources().getDrawable(R.drawable.icon_eva_small_green);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				tv_name.setCompoundDrawables(drawable2, null, null, null);
			}else if(item.type == 3701){
				tv_number.setText("-"+item.count);
				tv_name.setTextColor(-45048);
				Drawable  drawablel = context.getResources().getDrawable(R.drawable.icon_eva_star_unchecked);
				drawablel.setBounds(0, 0, drawablel.getMinimumWidth(), drawablel.getMinimumHeight());
				tv_number.setCompoundDrawables(null, null, drawablel, null);
				
				Drawable  drawable2 = context.getResources().getDrawable(R.drawable.icon_eva_small_red);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				tv_name.setCompoundDrawables(drawable2, null, null, null);
			}
			
			// respondType picks the word shown after respondName; with any other value tv_respond
			// keeps its earlier text.
			if(item.respondType == 3601){
				tv_respond.setText(item.respondName+":"+"伤心");
			}else if(item.respondType == 3602){
				tv_respond.setText(item.respondName+":"+"老师辛苦了");
			}else if(item.respondType == 3603){
				tv_respond.setText(item.respondName+":"+"谢谢老师");
			}else if(item.respondType == 3600){
				tv_respond.setText(item.respondName+":"+"赞");
			}
		}
		return holder.rootView;

	}
	
}
