/*
 * Binds each Exam to a row with its subject, a star-count caption and a background chosen from the
 * Exam's score code. The number of stars in the caption is taken from the examDate field.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Exam;

import java.util.List;

public final class EvaBehaviorAdapter extends ItemListAdapter {

	private List items;

	private Context context;

	public EvaBehaviorAdapter(Context context, List items) {
			super(context, items);
			this.items = items;
			this.context = context;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_eva_behavior_item, position);
		TextView tv_name =  (TextView)holder.findView(R.id.tv_name);
		TextView tv_number = (TextView)holder.findView(R.id.tv_number);
		LinearLayout ll_content = (LinearLayout)holder.findView(R.id.ll_content);
		
		Exam item = (Exam)items.get(position);
		if(item != null){
			tv_name.setText(item.subject);
			// Score 3700 shows a reward caption with the add background, and 3701 a deduction
			// caption with the reduce background; for any other score the caption and background
			// are left as they were.
			if(item.score == 3700){
				tv_number.setText("奖"+item.examDate+"颗星");
				ll_content.setBackgroundResource(R.drawable.eva_corners_add);
			}else if(item.score == 3701){
				tv_number.setText("扣"+item.examDate+"颗星");
				ll_content.setBackgroundResource(R.drawable.eva_corners_reduce);
			}
		}
		return holder.rootView;

	}
	
}
