/*
 * Shows one contact per row, with its name and, in the mobile view, its address field.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Contact;

import java.util.List;

public final class MemberAddAdapter extends ItemListAdapter {
	private Context context;
	private List items;

	public MemberAddAdapter(Context context, List items) {
		super(context, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_class_add_member_item, position);
		// Each item must be a non-null Contact, since the cast and field reads are done directly.
		// Both texts are set on every call, so recycled rows never show stale values.
		Contact item = (Contact) items.get(position);
		TextView tvName = (TextView) holder.findView(R.id.name);
		tvName.setText(item.name);
		TextView tvMobile = (TextView) holder.findView(R.id.mobile);
		tvMobile.setText(item.address);
		return holder.rootView;
	}
}
