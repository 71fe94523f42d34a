/*
 * Opens a screen for a tapped row of the comment list.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvito.joyschool.teacher.model.Comment;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final CommentListActivity activity;
	
	CommentItemClickListener(CommentListActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header row and opens settings only for a master. Other rows are offset
		// by one, so position 3 opens comments.get(2) and passes its rateId as rate_id.
		if (position == 0) {
			if (activity.isMaster()) {
				activity.intent = new Intent(activity, CommentSettingActivity.class);
				activity.startActivity(activity.intent);
			}
		} else {
			activity.intent = new Intent(activity, CommentDetailActivity.class);
			activity.intent.putExtra("rate_id", ((Comment) activity.comments.get(position - 1)).rateId);
			activity.startActivity(activity.intent);
		}
	}
}
