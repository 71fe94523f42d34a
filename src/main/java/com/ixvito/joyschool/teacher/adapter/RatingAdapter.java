/*
 * Binds each Exam to a row with its subject and a platform RatingBar in whole-star steps,
 * optionally read-only. Rating changes go through a RatingChangeListener that writes the value
 * back into the Exam's location text.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Exam;

import java.util.List;

public final class RatingAdapter extends ItemListAdapter {

	public RatingChangeCallback listener;
	private Context context;
	private List items;
	private boolean readOnly;

	public RatingAdapter(Context context, List items, boolean readonly) {
		super(context, items);
		this.items = items;
		this.context = context;
		readOnly = readonly;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_eva_week_item, position);
		TextView tv_name = (TextView) holder.findView(R.id.tv_name);
		RatingBar rating = (RatingBar) holder.findView(R.id.ratingBar);

		// A step of 1 keeps ratings whole, matching the int cast used when the value is written
		// back.
		rating.setStepSize(1);

		if (readOnly) {
			rating.setIsIndicator(true);
		}

		final Exam item = (Exam) items.get(position);
		if (item != null) {
			tv_name.setText(item.subject + "：");
			// location must parse as a float, otherwise Float.parseFloat throws
			// NumberFormatException.
			rating.setRating(Float.parseFloat(item.location));
		}
		rating.setOnRatingBarChangeListener(new RatingChangeListener(this, item));
		return holder.rootView;

	}

}
