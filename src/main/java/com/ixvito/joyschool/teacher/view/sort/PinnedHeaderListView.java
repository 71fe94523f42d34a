/*
 * Owns one TextView that is never added as a child. onMeasure sizes it. updatePinnedHeader asks
 * the adapter for a state, fills the header and places it at the top or pushed up. dispatchDraw
 * paints it over the rows. onLayout also runs updatePinnedHeader, so the header matches the first
 * row after each layout as well as on scroll.
 */
package com.ixvito.joyschool.teacher.view.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;

/**
 * A list that keeps the title of the section at its top pinned while scrolling, and lets the next
 * section's first row push it up. The adapter (a PinnedHeaderAdapter) fills the header; an adapter
 * that is also an OnScrollListener becomes the scroll listener and calls updatePinnedHeader.
 */
public class PinnedHeaderListView extends ListView {

    private final TextView headerView;
    private PinnedHeaderAdapter pinnedAdapter;
    /**
     * Set only by updatePinnedHeader. dispatchDraw draws the header only while it is true.
     */
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padH = (int) (10 * context.getResources().getDisplayMetrics().density);
        int padV = (int) (4 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        // findViewById on a view returns that view itself when the id matches, so an adapter
        // looking up group_title in the header gets this TextView.
        headerView.setId(R.id.group_title);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setPadding(padH, padV, padH, padV);
        headerView.setSingleLine(true);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerView.setTextColor(Color.rgb(102, 102, 102));
        headerView.setBackgroundColor(Color.rgb(238, 238, 238));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves pinnedAdapter null, and updatePinnedHeader then returns at
        // once.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        if (adapter instanceof AbsListView.OnScrollListener) {
            setOnScrollListener((AbsListView.OnScrollListener) adapter);
        }
    }

    /**
     * Places the pinned header for firstVisibleItem, a list position that counts the header
     * views; above the adapter's rows no header is shown.
     */
    public void updatePinnedHeader(int firstVisibleItem) {
        if (pinnedAdapter == null) {
            return;
        }
        // firstVisibleItem counts header views but adapter positions do not. With one header view,
        // list position 0 becomes -1.
        int position = firstVisibleItem - getHeaderViewsCount();
        int state = pinnedAdapter.getPinnedHeaderState(position);
        if (state == 0) {
            headerVisible = false;
            return;
        }
        pinnedAdapter.configurePinnedHeader(headerView, position);
        int y = 0;
        if (state == 2) {
            View first = getChildAt(0);
            // The header moves only when the section's last row ends above the header's bottom.
            // With a 30 px header and that row ending at 12 px, y is -18 and the header slides up
            // by 18.
            if (first != null && first.getBottom() < headerHeight) {
                y = first.getBottom() - headerHeight;
            }
        }
        headerView.layout(0, y, headerWidth, headerHeight + y);
        headerVisible = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header gets the list's own measure specs, so with MATCH_PARENT it takes the list's
        // width.
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header is first placed at the top. updatePinnedHeader then moves it when state 2
        // needs that.
        headerView.layout(0, 0, headerWidth, headerHeight);
        updatePinnedHeader(getFirstVisiblePosition());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after super.dispatchDraw, so the header covers the rows beneath it.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
