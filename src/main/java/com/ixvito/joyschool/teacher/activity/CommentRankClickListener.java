/*
 * Opens the comment ranking screen when its view is clicked, keeping the Intent in the activity's
 * intent field.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class CommentRankClickListener implements View.OnClickListener {
	final CommentListActivity activity;
	
	CommentRankClickListener(CommentListActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		activity.intent = new Intent(activity, CommentRankActivity.class);
		activity.startActivity(activity.intent);
	}
}
