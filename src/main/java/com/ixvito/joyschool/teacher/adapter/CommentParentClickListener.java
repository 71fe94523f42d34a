/*
 * Sends a tap on one comment's parent name to the adapter's listener with type 0; the listener is
 * read at tap time and must be set by then.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

import com.ixvito.joyschool.teacher.model.Comment;

final class CommentParentClickListener implements
		android.view.View.OnClickListener {
	final CommentAdapter adapter;
	private final Comment comment;

	CommentParentClickListener(CommentAdapter adapter2, Comment comment) {
		super();
		adapter = adapter2;
		this.comment = comment;
	}

	@Override
	public final void onClick(View view) {
		adapter.listener.onCommentClick(comment, 0);
	}
}
