/*
 * Opens CommentDetailActivity for the tapped comment and passes that comment's rateId as the
 * rate_id extra.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// ============ 辅助类: 列表项点击监听器 ============

final class CommentMasterItemClickListener implements AdapterView.OnItemClickListener {
    private final CommentMasterActivity activity;

    CommentMasterItemClickListener(CommentMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 opens nothing, and the other rows map one lower into comments, so the list's first
        // row is not a comment; e.g. position 3 opens comments.get(2).
        if (position != 0) {
            activity.intent = new Intent(activity, CommentDetailActivity.class);
            activity.intent.putExtra("rate_id", activity.comments.get(position - 1).rateId);
            activity.startActivity(activity.intent);
        }
    }
}
