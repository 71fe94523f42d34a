/*
 * Connects the pull-to-refresh layout's callbacks to the activity's page requests. Pulling down to
 * refresh calls requestPage with 1, and pulling up to load more calls it with 2.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;

final class WrongQuestionRefreshListener  implements com.chico.pulltorefresh.library.f_2 {
	final WrongQuestionActivity activity;

	WrongQuestionRefreshListener(WrongQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshLayout wrongQuestionLayout) {
		WrongQuestionActivity.requestPage(activity, 1);
	}

	@Override
	public final void onLoadMore(PullToRefreshLayout wrongQuestionLayout) {
		WrongQuestionActivity.requestPage(activity, 2);
	}
}
