// Stand-in for the pull-to-refresh library (com.chico.pulltorefresh.library): the listener under its
// clear name; the same callbacks as f_2.
package com.chico.pulltorefresh.library;

public interface PullToRefreshListener extends f_2 {
}
