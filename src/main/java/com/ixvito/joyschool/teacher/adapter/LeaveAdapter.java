/*
 * Binds leave requests: applicant, leave type, day count, description, an agree button and a grid
 * of leave dates. Agree and expand clicks are reported through the public LeaveListener. This
 * adapter never writes expandState or state itself; rows change only when those fields change and
 * the list is redrawn. setShowAction toggles the agree button for every row and triggers that
 * redraw.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.LeaveRequest;
import com.ixvito.joyschool.teacher.model.Reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:考勤列表adapter
 */
public final class LeaveAdapter extends ItemListAdapter{
	public LeaveListener listener;

	public LeaveAdapter(Context context, List items) {
		super(context, items);
		context5 = context;
		items5 = items;
	}
	private Context context5;
	private List items5;
	private boolean showAction;
	/**
	 * Redraws the rows so the new button visibility takes effect at once.
	 */
	public void setShowAction(boolean showAction){
		this.showAction = showAction;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context5, view, parent, R.layout.view_leave_item, position);
		TextView tv_name = (TextView) holder.findView(R.id.leave_name);
		Button tv_state = (Button) holder.findView(R.id.leave_state);
		GridView grid = (GridView) holder.findView(R.id.grid_date);
		TextView tv_content = (TextView) holder.findView(R.id.leave_content);
		LinearLayout expandPanel = (LinearLayout) holder.findView(R.id.leave_type);
		ImageView imgExpand = (ImageView) holder.findView(R.id.show_tag);
		
		final LeaveRequest item = (LeaveRequest) items5.get(position);
		if(item != null){
			//请假类型
			String type = null;
			String SelectedType = item.leaveType;
			// A leaveType outside these three codes leaves type null, which string concatenation
			// renders as the text null in the caption.
			if(SelectedType.equals("2200")){
				type = context5.getString(R.string.other);
			}else if(SelectedType.equals("2201")){
				type = context5.getString(R.string.sick_leave);
			}else if(SelectedType.equals("2202")){
				type = context5.getString(R.string.absence);
			}
			tv_name.setText(item.applicant + "  "+type+"  "+item.days + context5.getString(R.string.leave_day));
			tv_content.setText(item.desc);
			//已经同意
			if(item.state.equals("2401")){
				tv_state.setText(context5.getString(R.string.leave_agreed));
				tv_state.setBackgroundResource(R.drawable.icon_btn_chat_voice);
				tv_state.setTextColor(Color.BLACK);
			}else{//同意按钮
				tv_state.setText(context5.getString(R.string.leave_agree));
				tv_state.setBackgroundResource(R.drawable.btn_blue);
				tv_state.setTextColor(Color.WHITE);
			}
			//同意按钮显示条件
			if(showAction){
				tv_state.setVisibility(View.VISIBLE);
			}else{
				tv_state.setVisibility(View.GONE);
			}
			//同意事件
			tv_state.setOnClickListener(new LeaveAgreeClickListener(this,item,position));

			//具体日期
			ArrayList<Reminder> dateList = item.dates;
			ArrayList<Reminder> itemDateList = new ArrayList<>();
			// Each bind creates a fresh date adapter over its own list, fills that list below,
			// then notifies it, so rows never share date data.
			final LeaveDateAdapter dateAdapter = new LeaveDateAdapter(context5, itemDateList);
			grid.setAdapter(dateAdapter);
			//折叠显示状态
			if(item.expandState == 1){
				tv_content.setVisibility(View.VISIBLE);
				imgExpand.setImageResource(R.drawable.icon_resutl_up);
				itemDateList.clear();
				itemDateList.addAll(dateList);
			}else{
				tv_content.setVisibility(View.GONE);
				imgExpand.setImageResource(R.drawable.icon_result_down);
				itemDateList.clear();
				if(dateList != null){
					if(dateList.size()<=2){
						itemDateList.addAll(dateList);
					}else{
						itemDateList.add(dateList.get(0));
						itemDateList.add(dateList.get(1));
					}
				}
			}
			//刷新日期
			dateAdapter.notifyDataSetChanged();
			//打开、合上
			expandPanel.setOnClickListener(new LeaveExpandClickListener(this, item, position));
		}
		return holder.rootView;
	}
}
