/*
 * Handles the buttons of the feedback-type popup: any button closes it. The confirm button also
 * rebuilds selectedText from the values in selectedMap and shows them in typeText.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;

import java.util.Map;
import java.util.Set;

final class FeedBackTypeConfirmListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackTypeConfirmListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.typePopup.dismiss();
        switch (view.getId()) {
            case R.id.btn_confirm:
                activity.selectedText = new StringBuilder();
                // Each value gets a trailing comma, so values "A" and "B" give "A,B,", which is
                // shown as "A,B".
                for (Map.Entry entry : (Set<Map.Entry>) activity.selectedMap.entrySet()) {
                    activity.selectedText.append((String) entry.getValue() + ",");
                }
                // With an empty map, selectedText becomes empty and typeText keeps its old text,
                // and the submit listener then finds no types.
                if (activity.selectedText.length() > 0) {
                    activity.typeText.setText(activity.selectedText.substring(0, activity.selectedText.length() - 1));
                }
                break;
            default:
                break;
        }

    }
}
