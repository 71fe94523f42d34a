/*
 * Connects the notice list's pull-to-refresh gestures to NoticeActivity.loadNotices. Pulling down
 * reloads with mode 1, and pulling up loads more with mode 2.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.f_2;

final class NoticeRefreshListener implements f_2
{
	final NoticeActivity activity;
	NoticeRefreshListener(NoticeActivity activity) {
		this.activity = activity;
	}
	public final void onLoadMore(PullToRefreshLayout view) {
		this.activity.loadNotices(2);
	}
	public final void onRefresh(PullToRefreshLayout view) {
		this.activity.loadNotices(1);
	}
}
