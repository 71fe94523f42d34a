/*
 * Backs a checkbox list over activity.students: each row shows a Notification2's title, its
 * checkbox follows the item's read flag, and checkedItems maps row position to the checked item.
 * getView, ItemCheckListener and CheckAllListener each change the read flag and checkedItems
 * together, so a bound row's key is present only while its item is read.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Notification2;

import java.util.HashMap;

final class BehaviorAdapter extends BaseAdapter {

    BehaviorAdapter(EvaBehaviorMoreActivity activity) {
        this.activity = activity;
        checkedItems = new HashMap();
    }

    public final int getCount() {
        return activity.students.size();
    }

    public final Object getItem(int position) {
        return activity.students.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * A row is inflated only when no recycled view is given, and its views are cached in a
     * BehaviorViewHolder on the tag. Every bind attaches a new ItemCheckListener because a
     * recycled row's position and item change.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        BehaviorViewHolder holder;
        if (convertView == null) {
            holder = new BehaviorViewHolder(this, (byte) 0);
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_eva_behavior_more_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_checked);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (BehaviorViewHolder) convertView.getTag();
        }
        Notification2 item = (Notification2) activity.students.get(position);
        holder.nameView.setText(item.title);
        // getView keeps checkedItems in step with each item's read flag.
        if (item.read) {
            holder.checkBox.setChecked(true);
            checkedItems.put(position, item);
        } else {
            holder.checkBox.setChecked(false);
            checkedItems.remove(position);
        }
        holder.checkBox.setOnClickListener(new ItemCheckListener(this, position, item));
        return convertView;
    }

    /**
     * Keyed by Integer row position, with the Notification2 at that position as the value.
     */
    public HashMap checkedItems;
    final EvaBehaviorMoreActivity activity;
}
