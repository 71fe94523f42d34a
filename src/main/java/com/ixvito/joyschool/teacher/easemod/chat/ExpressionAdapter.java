/*
 * Feeds emoticon cells to an adapter view from a list of Emoticon objects. Each new cell inflates
 * one row layout and keeps its ImageView in an ExpressionViewHolder set as the view's tag, so
 * recycled views skip the lookup. getView then shows the delete icon, a blank cell for empty text,
 * or the emoticon image with the Emoticon set as the ImageView's tag.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvito.joyschool.teacher.R;

import java.util.List;

/**
 * 表情适配器
 */
public final class ExpressionAdapter extends BaseAdapter {
	private int count = 0;
	private LayoutInflater inflater;
	private List items;

	public ExpressionAdapter(Context context,List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		// The count is fixed here, so later changes to the list do not change getCount.
		count = this.items.size();
	}

	public final int getCount() {
		return count;
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		com.ixvito.joyschool.teacher.model.Emoticon emoticon = (com.ixvito.joyschool.teacher.model.Emoticon) items.get(position);
		ExpressionViewHolder holder;
		ImageView imgView;

		if (convertView == null) {
			holder = new ExpressionViewHolder(this);
			convertView = inflater.inflate(R.layout.view_easemod_row_expression, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (ExpressionViewHolder) convertView.getTag();
		}
		if (emoticon.resId == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageResource(emoticon.resId);
		} else {
			// Empty text clears both background and image, so a recycled cell shows nothing from
			// its last use.
			if (TextUtils.isEmpty(emoticon.text)) {
				convertView.setBackgroundDrawable(null);
				holder.icon.setImageDrawable(null);
				return convertView;
			}
			imgView = holder.icon;
			imgView.setTag(emoticon);
			imgView.setImageResource(emoticon.resId);
		}
		return convertView;
	}
}
