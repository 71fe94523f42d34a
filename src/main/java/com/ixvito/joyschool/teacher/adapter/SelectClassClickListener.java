/*
 * Handles a tap on one class row's image. It flips that class's selected flag, then shows the
 * matching check icon and adds or removes the row position in the adapter's checkedMap.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.ClassInfo;

final class SelectClassClickListener implements View.OnClickListener {
    final SelectClassAdapter adapter;
    private final ClassInfo entity;
    private final ImageView checkIcon;
    private final int position;

    SelectClassClickListener(SelectClassAdapter adapter, ClassInfo entity, ImageView checkIcon, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.checkIcon = checkIcon;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        entity.selected = !entity.selected;

        if (entity.selected) {
            checkIcon.setImageResource(R.drawable.icon_class_check_on);
            // put autoboxes position to an Integer, the same key type that remove uses below, so a
            // later untick finds this entry.
            adapter.checkedMap.put(position, entity.classId);
        } else if (!entity.selected) {
            checkIcon.setImageResource(R.drawable.icon_class_check);
            adapter.checkedMap.remove(Integer.valueOf(position));
        }
    }
}
