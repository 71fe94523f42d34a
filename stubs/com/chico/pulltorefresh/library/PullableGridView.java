// Stand-in for the pull-to-refresh library (com.chico.pulltorefresh.library): a GridView that
// PullToRefreshLayout pulls when it is scrolled to its top or bottom.
package com.chico.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView {
	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
