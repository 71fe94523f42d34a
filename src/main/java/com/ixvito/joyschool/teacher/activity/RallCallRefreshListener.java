/*
 * Turns pull gestures on the roll-call list into data loads, with refresh calling loadData(1) and
 * load-more calling loadData(2) on RallCallActivity.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;

final class RallCallRefreshListener implements com.chico.pulltorefresh.library.f_2 {
	final RallCallActivity activity;

	RallCallRefreshListener(RallCallActivity activity) {
			this.activity = activity;
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			activity.loadData(2);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			activity.loadData(1);
	}
}
