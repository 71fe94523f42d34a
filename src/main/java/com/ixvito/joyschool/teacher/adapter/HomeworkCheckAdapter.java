/*
 * Shows each homework reply with its author. When the reply text parses to at least one
 * attachment, the row also shows a nested list backed by a new HomeworkAttachAdapter. The public
 * listener field is handed to each nested adapter as it is created, so a value assigned after
 * binding reaches only rows bound later.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Attachment;
import com.ixvito.joyschool.teacher.model.Reply;
import com.ixvito.joyschool.teacher.parse.ResourceJsonParser;
import com.ixvito.joyschool.teacher.view.MyListView;

import java.util.List;

/**
 * 功能:作业检查adapter
 */
public final class HomeworkCheckAdapter extends ItemListAdapter{
	public AttachListener listener;
	private Context context4;
	private List items4;
	public HomeworkCheckAdapter(Context context, List items) {
		super(context, items);
		context4 = context;
		items4 = items;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context4, convertView, parent, R.layout.view_homework_check_item, position);
		Reply item = (Reply) items4.get(position);
		TextView tv_name = (TextView) holder.findView(R.id.tv_name);
		TextView tv_line = (TextView) holder.findView(R.id.tv_line);
		MyListView mylist = (MyListView) holder.findView(R.id.list);
		//初始化界面
		tv_name.setText(item.author);
		// Both views are hidden first, so a recycled row shows attachments only when this reply
		// has some.
		mylist.setVisibility(View.GONE);
		tv_line.setVisibility(View.GONE);
		//附件
		List<Attachment> attachList =  ResourceJsonParser.parseAttachments(item.text,true);
		if(attachList.size()>0){
			tv_line.setVisibility(View.VISIBLE);
			mylist.setVisibility(View.VISIBLE);
			mylist.setAdapter(new HomeworkAttachAdapter(context4,attachList,listener));
		}
		
		return holder.rootView;
	}
	

}
