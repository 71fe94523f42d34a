/*
 * Closes the comment list screen when its view is clicked, finishing the activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class CommentListCloseListener implements View.OnClickListener {
	final CommentListActivity activity;
	
	CommentListCloseListener(CommentListActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		activity.finish();
	}
}
