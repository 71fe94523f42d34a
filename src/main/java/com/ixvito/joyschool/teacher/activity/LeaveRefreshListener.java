/*
 * Bridges PullToRefreshLayout gestures to LeaveActivity.reload: a pull-down refresh passes 1 and a
 * load-more passes 2, the same values that LeaveListTask handles as refreshMode.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullToRefreshListener;

final class LeaveRefreshListener implements PullToRefreshListener {
	LeaveRefreshListener(LeaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore(PullToRefreshLayout layout) {
		LeaveActivity.reload(this.activity, 2);
	}

	@Override
	public final void onRefresh(PullToRefreshLayout layout) {
		LeaveActivity.reload(this.activity, 1);
	}

	final LeaveActivity activity;
}
