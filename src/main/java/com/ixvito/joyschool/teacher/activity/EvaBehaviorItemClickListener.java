/*
 * Copies the tapped value's examId, examDate, score and subject into the activity's position,
 * valueText, scoreCode and nameText fields, and writes the name and value into the two edit boxes,
 * where later requests read them.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

// ============ 辅助类: 列表项点击监听器 ============

final class EvaBehaviorItemClickListener implements AdapterView.OnItemClickListener {
    private final EvaBehaviorActivity activity;

    EvaBehaviorItemClickListener(EvaBehaviorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.position = activity.values.get(position).examId;
        activity.valueText = activity.values.get(position).examDate;
        activity.scoreCode = activity.values.get(position).score;
        activity.nameText = activity.values.get(position).subject;
        activity.itemNameEdit.setText(activity.nameText);
        activity.valueEdit.setText(activity.valueText);
        // Places the cursor after the name, so nameText must be non-null here or length() throws.
        activity.itemNameEdit.setSelection(activity.nameText.length());
    }
}
