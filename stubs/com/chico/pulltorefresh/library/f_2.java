// Stand-in for the pull-to-refresh library (com.chico.pulltorefresh.library, obfuscated name f_2): the
// listener PullToRefreshLayout calls when the user pulls down (refresh) or up (load more).
package com.chico.pulltorefresh.library;

public interface f_2 {
	void onRefresh(PullToRefreshLayout layout);

	void onLoadMore(PullToRefreshLayout layout);
}
