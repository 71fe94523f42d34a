/*
 * Receives a tapped comment; type is 0 for the parent name and 1 for the teacher.
 */
package com.ixvito.joyschool.teacher.adapter;

import com.ixvito.joyschool.teacher.model.Comment;

public abstract interface CommentClickCallback {
	public abstract void onCommentClick(Comment comment, int type);
}
