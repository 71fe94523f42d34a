package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.f_2;

/**
 * Pull-to-refresh callbacks for ClassActivity; load-more does nothing.
 */
final class ClassPullRefreshListener implements f_2 {

    ClassPullRefreshListener(ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public final void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Type 1 marks a pull refresh, and ClassMemberListTask handles that type by finishing the
        // refresh layout. Health info reloads at the same time.
        ClassActivity.reload(activity, 1);
        ClassActivity.sendAction(activity, "refreshswich");
    }

    private final ClassActivity activity;
}
