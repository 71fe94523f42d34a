/*
 * Fills a three-row function grid from Seat entries. Each cell's height is taken from the
 * GridView's current height at bind time. The Seat fields are used as follows: row is an image
 * resource id, column is a text color, label is the text, and a nonzero occupant shows the tag
 * icon.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Seat;
import com.ixvito.joyschool.teacher.util.AppUtils;

import java.util.List;

/**
 * 主界面功能列表Adapter
 *
 */
public final class MainGridAdapter extends ItemListAdapter {
    private Context context;
    private List items;
    private GridView gridView;

    public MainGridAdapter(Context context, List items, GridView gridView) {
        super(context, items);
        this.context = context;
        this.gridView = gridView;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.obtain(context, convertView, parent,
                R.layout.view_main_item, position);

        //每个选项的高度
        int height = gridView.getHeight();
        // Each cell gets a third of the grid height minus 1dp, so three rows fit inside the grid.
        // For example, a 900px grid with dpToPx returning 3 gives 300 - 3 = 297px. If the grid has
        // not been laid out yet, getHeight() returns 0.
        helper.rootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 3 - AppUtils.dpToPx(context, 1.0F)));

        RelativeLayout main = (RelativeLayout) helper.findView(R.id.re_main);
        ImageView image = (ImageView) helper.findView(R.id.im_icon);
        ImageView im_tag = (ImageView) helper.findView(R.id.im_tag);
        TextView textView = (TextView) helper.findView(R.id.tv_name);

        Seat seat = (Seat) items.get(position);

        image.setImageResource(seat.row);
        textView.setText(seat.label);
        main.setBackgroundColor(Color.WHITE);
        textView.setTextColor(seat.column);
        // INVISIBLE rather than GONE keeps the tag's space, so the layout of the cell does not
        // shift between cells.
        if (seat.occupant == 0) {
            im_tag.setVisibility(View.INVISIBLE);
        } else {
            im_tag.setVisibility(View.VISIBLE);
        }

        return helper.rootView;
    }


}
