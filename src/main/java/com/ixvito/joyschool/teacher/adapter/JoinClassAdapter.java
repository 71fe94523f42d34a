/*
 * Lists classes a teacher can apply to join, tags each as joined or pending, and formats its name
 * by the classType given at construction. Joined wins over pending when both counts are positive.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.ClassInfo;

import java.util.List;

/**
 * 功能:申请加入的班级列表
 */
public final class JoinClassAdapter extends ItemListAdapter{

	public JoinClassAdapter(Context context, List items, String type) {
		super(context, items);
		this.context = context;
		this.items = items;
		classType = type;
	}
	private Context context;
	private List items;
	private String classType;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.view_setting_join_class_item, position);
		TextView tv_name = (TextView) holder.findView(R.id.name);
		TextView tv_tag = (TextView) holder.findView(R.id.tag);
		
		ClassInfo item = (ClassInfo) items.get(position);
		//已加入/审核中
		if(item.joinedCount > 0){
			tv_tag.setText(context.getString(R.string.added));
			tv_tag.setVisibility(View.VISIBLE);
		}else if(item.pendingCount > 0){
			tv_tag.setText(context.getString(R.string.approval));
			tv_tag.setVisibility(View.VISIBLE);
		}else{
			tv_tag.setText("");
			tv_tag.setVisibility(View.GONE);
		}

		String grade = item.grade;
		String className = item.className;
		//国际, 1101表示国际classType
		if(classType.equals("1101")){
			if(!className.contains("Class")){
				className = "Class-"+className;
			}
			if(grade.equals("All Grade")){
				grade = "";
			}
			tv_name.setText(className + "\n" + grade);
		}//国内
		else if(classType.equals("1100")){
			if(!className.contains("班")){
				className = className + "班";
			}
			if(grade.equals("跨年级")){
				grade = "";
			}
			tv_name.setText(grade + className);
		}
		return holder.rootView;
	}

}
