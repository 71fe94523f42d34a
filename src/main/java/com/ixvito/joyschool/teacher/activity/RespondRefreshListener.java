/*
 * Maps the two callbacks to EvaRespondActivity.requestPage, passing 1 for onRefresh and 2 for
 * onLoadMore. In FeedbackLoadTask, mode 2 is the one that appends a page instead of replacing the
 * list.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.f_2;

final class RespondRefreshListener implements f_2 {

    RespondRefreshListener(EvaRespondActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        EvaRespondActivity.requestPage(activity, 1);
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout paramPullToRefreshLayout) {
        EvaRespondActivity.requestPage(activity, 2);
    }

    final EvaRespondActivity activity;
}
