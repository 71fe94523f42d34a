/*
 * Builds each row in code as a vertical LinearLayout of two TextViews, making it only when the
 * list passes no recycled row, then fills it from the Message2 at that position.
 */
package com.ixvito.joyschool.teacher.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.model.Message2;

import java.util.ArrayList;

/**
 * One row per system message: its title in bold, its content below.
 */
public final class DialogListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Raw list; getView casts every element to Message2.
     */
    private final ArrayList items;

    public DialogListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it shifts when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is assumed to be one built below, so the casts hold.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 12dp in pixels, truncated; at density 1.5 this gives 18.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTextColor(Color.rgb(51, 51, 51));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            // Child order matters: the title must be child 0 and the content child 1, as the
            // filling below expects.
            row.addView(titleView);
            TextView contentView = new TextView(context);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentView.setTextColor(Color.rgb(102, 102, 102));
            row.addView(contentView);
        }
        Message2 message = (Message2) items.get(position);
        ((TextView) row.getChildAt(0)).setText(message.title);
        ((TextView) row.getChildAt(1)).setText(message.content);
        return row;
    }
}
