/*
 * Closes the comment detail screen when its view is clicked, finishing the activity without
 * further work.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class CommentDetailCloseListener implements View.OnClickListener {
	final CommentDetailActivity activity;
	
	CommentDetailCloseListener(CommentDetailActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		activity.finish();
	}
}
