package com.ixvito.joyschool.teacher.easemod.activity;

import android.widget.AbsListView;

/**
 * When the list comes to rest at its top, older messages are asked for.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
	final ChatActivity activity;

	ScrollListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
				&& activity.hasMoreMessages && !activity.loadingMore) {
			activity.onSelected();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
