/*
 * Binds each Exam to a settings row with its subject plus edit and delete icons, and routes icon
 * taps to the public listener through per-row click handlers. The public editable flag decides on
 * each bind whether the delete icon is shown.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Exam;

import java.util.List;

public final class EvaSettingAdapter extends ItemListAdapter {

	private List items;

	private Context context;

	public EvaSettingListener listener;

	public boolean editable;

	public EvaSettingAdapter(Context context, List items) {
		super(context, items);
		this.items = items;
		this.context = context;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_eva_setting_item, position);
		TextView tv_name = (TextView) holder.findView(R.id.tv_name);
		ImageView im_delete = (ImageView) holder.findView(R.id.im_delete);
		ImageView im_edit = (ImageView) holder.findView(R.id.im_edit);
		// editable is read only here, so after changing it the list must rebind before rows show
		// or hide the icon.
		if (editable)
			im_delete.setVisibility(View.VISIBLE);
		else
			im_delete.setVisibility(View.GONE);

		Exam item = (Exam) items.get(position);
		if (item != null) {
			tv_name.setText(item.subject);
		}

		// Handlers are built on each bind with the current item and position, so a recycled row
		// reports the data it now shows; item may be null here.
		im_delete.setOnClickListener(new DeleteClickListener(this, item,
				position));
		im_edit.setOnClickListener(new EditClickListener(this, item, position));
		return holder.rootView;

	}

}
