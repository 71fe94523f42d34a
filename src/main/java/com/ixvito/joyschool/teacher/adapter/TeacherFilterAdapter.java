/*
 * Filterable adapter that shows each Announcement's body as a row. items is public so that
 * TeacherNameFilter can replace it with filtered results. getCount, getItem and getView all read
 * that field, so the rows shown follow the latest filter.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Announcement;

import java.util.List;

public final class TeacherFilterAdapter extends ItemListAdapter implements
        Filterable {

    public List items;
    private Context context;
    /**
     * Created on the first getFilter call and reused after that. It keeps the list held at that
     * moment as its source, so later replacements of items never narrow what it filters.
     */
    private TeacherNameFilter filter;

    public TeacherFilterAdapter(Context cxt, List alist) {
        super(cxt, alist);

        context = cxt;
        items = alist;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new TeacherNameFilter(this, items);
        }
        return filter;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = ViewHolder.obtain(context, convertView, parent,
                R.layout.view_setting_classinfo_update_teacher_item, position);

        TextView name = (TextView) h.findView(R.id.name);
        Announcement m = (Announcement) this.items.get(position);
        name.setText(m.body);

        return h.rootView;
    }
}
