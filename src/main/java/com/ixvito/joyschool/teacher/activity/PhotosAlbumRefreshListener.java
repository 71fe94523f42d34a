/*
 * Turns the layout's pull gestures into album reloads on PhotosAlBumActivity, with refresh passing
 * 1 and load-more passing 2 as the first argument of loadAlbums.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;

final class PhotosAlbumRefreshListener implements com.chico.pulltorefresh.library.f_2 {
	final PhotosAlBumActivity activity;

	PhotosAlbumRefreshListener(PhotosAlBumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.loadAlbums(2, 0, 0);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.loadAlbums(1, 0, 0);
	}
}
