/*
 * Sends a tap on one comment's target name to the adapter's listener with type 1; the listener is
 * read at tap time and must be non-null then.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

import com.ixvito.joyschool.teacher.model.Comment;

final class CommentTeacherClickListener implements
		android.view.View.OnClickListener {
	final CommentAdapter adapter;
	private final Comment comment;

	CommentTeacherClickListener(CommentAdapter commentadapter, Comment comment) {
		super();
		adapter = commentadapter;
		this.comment = comment;
	}

	@Override
	public final void onClick(View view) {
		adapter.listener.onCommentClick(comment, 1);
	}
}
