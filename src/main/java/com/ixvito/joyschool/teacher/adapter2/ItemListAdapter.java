/*
 * An abstract list adapter that answers count, item and id from the List it is given, leaving
 * getView to subclasses.
 */
package com.ixvito.joyschool.teacher.adapter2;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemListAdapter extends BaseAdapter {

    private List items;
    private Context context;

    public ItemListAdapter(Context context, List list) {
        this.context = context;
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
}
