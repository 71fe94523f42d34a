// Stand-in for the pull-to-refresh library (com.chico.pulltorefresh.library): a ListView that
// PullToRefreshLayout pulls when it is scrolled to its top or bottom.
package com.chico.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView {
	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
