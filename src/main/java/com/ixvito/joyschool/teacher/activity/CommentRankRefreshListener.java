/*
 * Forwards the pull-to-refresh layout's callbacks to CommentRankActivity.loadPage: onRefresh
 * passes mode 1 and onLoadMore passes mode 2, the modes CommentRankTask uses to replace or extend
 * rankList.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.f_2;

// ============ 辅助类: 刷新监听器 ============

final class CommentRankRefreshListener implements f_2 {
    private final CommentRankActivity activity;

    CommentRankRefreshListener(CommentRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout) {
        CommentRankActivity.loadPage(activity, 2);
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        CommentRankActivity.loadPage(activity, 1);
    }
}
