/*
 * Any click on the view this listener is set on finishes the CommentRankActivity given to its
 * constructor.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

// ============ 辅助类: 关闭按钮点击监听器 ============

final class CommentRankCloseListener implements View.OnClickListener {
    private final CommentRankActivity activity;

    CommentRankCloseListener(CommentRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
