/*
 * Builds one row per entry of a list that can mix types, choosing the text by each entry's runtime
 * class. A Grade shows its comment, then its label, then "班"; a String shows itself; a Credential
 * shows its password field. Each row is obtained through ViewHolder from view_base_item, so rows
 * may be recycled views.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Credential;
import com.ixvito.joyschool.teacher.model.Grade;

import java.util.List;

/**
 * 名称列表Adapter,条目可为班级、字符串或账号
 */
public final class ClassNameAdapter extends ItemListAdapter {
    private Context context;
    private List items;
    private String tag = null;

    public ClassNameAdapter(Context context, List items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    public ClassNameAdapter(Context context, List items, String tag) {
        super(context, items);
        this.context = context;
        this.items = items;
        this.tag = tag;
    }

    /**
     * Only the three types are handled; an entry of any other type sets no text, so a reused row
     * keeps the text it showed before.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.obtain(this.context, convertView, parent,
                R.layout.view_base_item, position);

        TextView textView = (TextView) helper
                .findView(R.id.name);
        LinearLayout main = (LinearLayout) helper.findView(R.id.main);
        // The background is set on every bind, so a reused row always comes back white.
        main.setBackgroundColor(Color.WHITE);

        Object item = items.get(position);

        if (item instanceof Grade) {
            // For example, comment "A" and label "3" give "A3班".
            String label = ((Grade) item).comment + ((Grade) item).label + "班";
            textView.setText(label);
        } else if (item instanceof String) {
            textView.setText((String) item);
        } else if (item instanceof Credential) {
            textView.setText(((Credential) item).password);
        }

        return helper.rootView;
    }
}
