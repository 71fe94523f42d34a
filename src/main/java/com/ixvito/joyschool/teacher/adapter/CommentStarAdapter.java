/*
 * Binds each Exam in the list to a row showing its subject and a star bar whose star count comes
 * from the Exam's location text. The bar is made non-clickable and gets a fresh StarChangeListener
 * on every bind.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.view.RatingBar;

import java.util.List;

public final class CommentStarAdapter extends ItemListAdapter {

	private List items;

	private Context context;

	public CommentStarAdapter(Context context, List items) {
			super(context, items);
			this.items = items;
			this.context = context;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_commant_star_item, position);
		TextView tv_name = (TextView)holder.findView(R.id.tv_name);
		RatingBar rating = (RatingBar)holder.findView(R.id.ratingBar);
		
		Exam item =  (Exam)items.get(position);
		if(item != null){
			tv_name.setText(item.subject);
			// location must be a decimal integer string, otherwise Integer.parseInt throws
			// NumberFormatException and the row fails to bind.
			rating.setStar(Integer.parseInt(item.location));
		}
		rating.setClickable(false);
		rating.setOnRatingChangeListener(new StarChangeListener(this));
		return holder.rootView;

	}
	
}
