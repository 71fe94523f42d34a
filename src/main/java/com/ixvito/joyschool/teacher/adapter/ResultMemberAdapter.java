/*
 * Shows each ServerConfig in the list as one row whose name text is the item's path field. Rows
 * come from ViewHolder.obtain, given the context, the recycled view and the position. Counting and
 * item lookup are inherited from ItemListAdapter.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.ServerConfig;

import java.util.List;

public final class ResultMemberAdapter extends ItemListAdapter {

    private Context context;
    private List items;

    public ResultMemberAdapter(Context context, List items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder h = ViewHolder.obtain(context, convertView, parent,
                R.layout.view_rallcall_result_member_item, position);

        TextView name = (TextView) h.findView(R.id.name);
        // Elements must be ServerConfig, or the cast throws ClassCastException.
        ServerConfig m = (ServerConfig) this.items.get(position);
        name.setText(m.path);

        return h.rootView;
    }
}
