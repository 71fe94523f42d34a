/*
 * Filter over the list captured at construction. performFiltering keeps Announcements whose body
 * contains the constraint text, and publishResults swaps the result into the adapter's items and
 * notifies it.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.widget.Filter;

import com.ixvito.joyschool.teacher.model.Announcement;

import java.util.ArrayList;
import java.util.List;

final class TeacherNameFilter extends Filter {

    private List items;
    final TeacherFilterAdapter adapter;

    public TeacherNameFilter(TeacherFilterAdapter adapter, List items) {
        super();
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults r = new FilterResults();

        // A null or empty constraint returns the full source list object itself, not a copy.
        if (constraint == null || constraint.length() == 0) {
            r.values = items;
            r.count = items.size();

        } else {
            List fList = new ArrayList();
            for (Object item : items) {
                Announcement m = (Announcement) item;
                // The match is a case-sensitive substring test: a body of Math teacher matches
                // Math but not math.
                if (m.body.contains(constraint.toString())) {
                    fList.add(m);
                }
            }
            r.values = fList;
            r.count = fList.size();
        }
        return r;
    }

    @Override
    protected final void publishResults(CharSequence constraint,
            FilterResults results) {
        // Android's Filter calls publishResults on the UI thread, so the list swap and the notify
        // happen there.
        adapter.items = (List) results.values;
        adapter.notifyDataSetChanged();
    }

}
