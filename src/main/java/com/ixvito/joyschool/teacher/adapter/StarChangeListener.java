/*
 * Rating-change listener that CommentStarAdapter attaches to each row; it keeps only that
 * adapter's reference.
 */
package com.ixvito.joyschool.teacher.adapter;

import com.ixvito.joyschool.teacher.view.OnRatingChangeListener;

final class StarChangeListener implements OnRatingChangeListener {


	final CommentStarAdapter adapter;

	StarChangeListener(CommentStarAdapter  commentStarAdapter) {
			adapter = commentStarAdapter;
	}
}
