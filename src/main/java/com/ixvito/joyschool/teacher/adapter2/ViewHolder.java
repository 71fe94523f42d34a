/*
 * A row view holder for adapters. obtain inflates the layout when no view is given and tags the
 * root with the new holder; for a recycled view it reads the holder back from the tag and updates
 * its position. findView looks up a child by id once and caches it in a SparseArray.
 */
package com.ixvito.joyschool.teacher.adapter2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewHolder {

    private SparseArray views;
    public View rootView;
    private int position;

    private ViewHolder(Context context, ViewGroup viewgroup, int layoutId, int position) {
        views = new SparseArray();
        this.position = position;
        // Inflates against the parent for layout params but does not attach, since an AdapterView
        // adds rows itself.
        rootView = LayoutInflater.from(context).inflate(layoutId, viewgroup, false);
        rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View view, ViewGroup viewgroup, int layoutId, int position) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder(context, viewgroup, layoutId, position);
        } else {
            // A recycled view must have come from obtain with the same layout, or the tag is not a
            // ViewHolder or the cached children do not match.
            holder = (ViewHolder) view.getTag();
            holder.position = position;
        }
        return holder;
    }

    public final View findView(int id) {
        View view = (View) views.get(id);
        // A missing id is cached as null and so is looked up again on each call.
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
