package com.ixvito.joyschool.teacher.view.wheel.adapter;

import android.content.Context;

/**
 * The rows of a WheelView: one text per item.
 */
public class WheelAdapter {

    private final String[] items;

    public WheelAdapter(Context context, String[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItemText(int index) {
        return items[index];
    }
}
