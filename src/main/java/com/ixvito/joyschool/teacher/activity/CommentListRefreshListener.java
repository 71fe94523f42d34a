/*
 * Connects the pull-to-refresh gestures to CommentListActivity.loadPage. Load-more passes 2, which
 * appends the next page, and refresh passes 1, which replaces the list.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.f_2;

final class CommentListRefreshListener implements f_2 {
	final CommentListActivity activity;
	
	CommentListRefreshListener(CommentListActivity activity) {
		this.activity = activity;
	}
	
	public final void onLoadMore(PullToRefreshLayout refreshLayout) {
		CommentListActivity.loadPage(activity, 2);
	}

	public final void onRefresh(PullToRefreshLayout refreshLayout) {
		CommentListActivity.loadPage(activity, 1);
	}
}
