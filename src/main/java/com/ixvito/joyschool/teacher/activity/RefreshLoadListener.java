/*
 * Connects the pull-to-refresh layout to PhotoPicturesActivity.loadPhotos. A pull-down refresh
 * calls mode 1 and a load-more calls mode 2; LoadPhotosTask uses these to close the matching
 * indicator.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullToRefreshListener;

final class RefreshLoadListener implements PullToRefreshListener {
    final PhotoPicturesActivity activity;

    RefreshLoadListener(PhotoPicturesActivity paramPhotoPicturesActivity){
        this.activity = paramPhotoPicturesActivity;
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout paramPullToRefreshLayout)
    {
        this.activity.loadPhotos(2);
    }

    @Override
    public final void onRefresh(PullToRefreshLayout paramPullToRefreshLayout)
    {
        this.activity.loadPhotos(1);
    }
}
