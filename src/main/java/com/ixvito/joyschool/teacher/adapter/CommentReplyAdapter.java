/*
 * Fills feedback rows from UserInfo items: the item's name field goes into the content view, and
 * its phone field followed by a fixed suffix goes into the name view.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.UserInfo;

import java.util.List;

/**
 * 家长评价回复 列表
 *
 */
public final class CommentReplyAdapter extends ItemListAdapter {
	private List items;
	private Context context;

	public CommentReplyAdapter(Context context, List items) {
		super(context, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, view, parent,
				R.layout.view_commant_reply_item, i);
		TextView tvName = (TextView) holder.findView(R.id.et_name);
		TextView tvContent = (TextView) holder.findView(R.id.et_content);
		UserInfo item = (UserInfo) items.get(i);
		// A null item leaves the recycled row's texts unchanged. String.valueOf shows a null phone
		// as the text null before the suffix.
		if (item != null) {
			tvContent.setText(item.name);
			tvName.setText((new StringBuilder(String.valueOf(item.phone))).append("给家长的反馈").toString());
		}
		return holder.rootView;
	}

}
