/*
 * Forwards the pull-to-refresh layout's two callbacks to CommentMasterActivity.loadPage: onRefresh
 * passes mode 1 and onLoadMore passes mode 2, the modes CommentMasterTask uses to replace or
 * append comments.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.f_2;

// ============ 辅助类: 刷新监听器 ============

final class CommentMasterRefreshListener implements f_2 {
    private final CommentMasterActivity activity;

    CommentMasterRefreshListener(CommentMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout) {
        CommentMasterActivity.loadPage(activity, 2);
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        CommentMasterActivity.loadPage(activity, 1);
    }
}
