/*
 * Reacts to onRefresh from the activity's PullToRefreshLayout by hiding the empty view and calling
 * EvaCriPraActivity.loadMore.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.f_2;

final class EvaCriPraRefreshListener implements f_2 {

    EvaCriPraRefreshListener(EvaCriPraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The empty view is hidden before reloading; StudentListTask shows it again only when the
        // reload brings back no students.
        activity.emptyView.setVisibility(View.GONE);
        EvaCriPraActivity.loadMore(activity);
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout paramPullToRefreshLayout) {
    }

    final EvaCriPraActivity activity;
}
