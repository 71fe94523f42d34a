/*
 * Roll-call adapter that lists ServerConfig items in titled sections, each row with present, leave
 * and absent buttons. A flat position maps to a section through sectionOffsets, which holds each
 * section's first position. sectionTitles holds the matching titles, and groupedItems maps each
 * title to that section's list. The same section math drives SectionIndexer and the pinned header,
 * which onScroll refreshes. Button clicks go through the three click-listener classes to the
 * public listener field with codes 3200, 3201 or 3202.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.ServerConfig;
import com.ixvito.joyschool.teacher.view.sort.PinnedHeaderAdapter;
import com.ixvito.joyschool.teacher.view.sort.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class RollcallAddAdapter extends ItemListAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderAdapter {

    private Context context;
    /**
     * Must be set before any status button is clicked, because the click listeners call
     * changeStatus on it directly.
     */
    public StatusChangeListener listener;
    private Map groupedItems;
    private List sectionTitles;
    /**
     * Ascending and parallel to sectionTitles; the binary search in getSectionForPosition relies
     * on this order.
     */
    private List sectionOffsets;
    private List items;

    public RollcallAddAdapter(Context cxt,
            List alist, Map map,
            List headerList, List offsetList) {
        super(cxt, alist);
        context = cxt;
        items = alist;
        groupedItems = map;
        sectionTitles = headerList;
        sectionOffsets = offsetList;
    }

    // 0: no header, 1: header visible, 2: header pushed up by the next section
    @Override
    public final int getPinnedHeaderState(int position) {
        int mode = 0;
        // Positions outside 0 to getCount()-1 give state 0.
        if (position >= 0 && position < this.getCount()) {
            // With offsets [0, 5], position 4 is in section 0 and the next section starts at 5, so
            // 4 is that section's last row and the state is 2, while position 3 gives 1. In the
            // last section the next offset is -1, so the state is 1.
            int section = getSectionForPosition(position) + 1;
            int nextSectionPosition = getPositionForSection(section);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                mode = 2;
            } else {
                mode = 1;
            }
        }
        return mode;
    }

    @Override
    public final void configurePinnedHeader(View headerView, int position) {
        int section = getSectionForPosition(position);
        String title = (String) getSections()[section];
        ((TextView) headerView.findViewById(R.id.group_title)).setText(title);
    }

    @Override
    public final Object getItem(int position) {
        final int sectionIndex = getSectionForPosition(position);
        // Rows are resolved through groupedItems rather than items; position minus the section's
        // first offset indexes that section's list.
        return ((List) groupedItems.get(sectionTitles.get(sectionIndex)))
                .get(position - getPositionForSection(sectionIndex));
    }

    @Override
    public final int getPositionForSection(int section) {
        // An out-of-range section yields -1, which getPinnedHeaderState reads as there being no
        // next section.
        return (section >= 0 && section < sectionOffsets.size())
                ? (Integer) sectionOffsets.get(section) : -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // a position between two section offsets belongs to the earlier section
        int index = Arrays.binarySearch(sectionOffsets.toArray(), position);
        // When position is not found, binarySearch returns -(insertion point)-1, so -index-2 is
        // the section before the insertion point. With offsets [0, 5, 9], position 7 gives -3 and
        // then section 1.
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public final Object[] getSections() {
        return sectionTitles.toArray();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = ViewHolder.obtain(context, convertView, parent,
                R.layout.view_rallcall_add_item, position);

        TextView txtName = (TextView) h.findView(R.id.column_title);
        TextView present = (TextView) h.findView(R.id.t_present);
        TextView leave = (TextView) h.findView(R.id.t_leave);
        TextView absent = (TextView) h.findView(R.id.t_absent);
        TextView line1 = (TextView) h.findView(R.id.tv_line1);
        TextView line2 = (TextView) h.findView(R.id.tv_line2);
        final int sectionIndex = getSectionForPosition(position);
        final ServerConfig m = (ServerConfig) ((List) groupedItems
                .get(sectionTitles.get(sectionIndex)))
                .get(position - getPositionForSection(sectionIndex));

        txtName.setText(m.path);
        // The chosen status button turns orange with white text and the other two turn white with
        // grey text. For the dividers, 3200 shows only line2, 3201 hides both, and 3202 shows only
        // line1.
        if (m.protocol.equals("3200")) {
            present.setBackgroundColor(Color.rgb(255, 159, 7));
            present.setTextColor(Color.rgb(255, 255, 255));
            leave.setBackgroundColor(Color.rgb(255, 255, 255));
            leave.setTextColor(Color.rgb(178, 178, 178));
            absent.setBackgroundColor(Color.rgb(255, 255, 255));
            absent.setTextColor(Color.rgb(178, 178, 178));
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        } else if (m.protocol.equals("3201")) {
            leave.setBackgroundColor(Color.rgb(255, 159, 7));
            leave.setTextColor(Color.rgb(255, 255, 255));
            present.setBackgroundColor(Color.rgb(255, 255, 255));
            present.setTextColor(Color.rgb(178, 178, 178));
            absent.setBackgroundColor(Color.rgb(255, 255, 255));
            absent.setTextColor(Color.rgb(178, 178, 178));
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else if (m.protocol.equals("3202")) {
            absent.setBackgroundColor(Color.rgb(255, 159, 7));
            absent.setTextColor(Color.rgb(255, 255, 255));
            present.setBackgroundColor(Color.rgb(255, 255, 255));
            present.setTextColor(Color.rgb(178, 178, 178));
            leave.setBackgroundColor(Color.rgb(255, 255, 255));
            leave.setTextColor(Color.rgb(178, 178, 178));
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        }
        // Fresh listeners are attached on every bind, so a recycled row's buttons always report
        // the item it now shows.
        present.setOnClickListener(new PresentClickListener(this, m));
        leave.setOnClickListener(new LeaveClickListener(this, m));
        absent.setOnClickListener(new AbsentClickListener(this, m));
        return h.rootView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // Only a PinnedHeaderListView gets its header updated; other lists ignore the scroll.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
