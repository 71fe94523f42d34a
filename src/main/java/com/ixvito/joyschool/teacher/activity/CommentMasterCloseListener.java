/*
 * Any click on the view this listener is set on finishes the CommentMasterActivity passed to its
 * constructor, closing that screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

// ============ 辅助类: 关闭按钮点击监听器 ============

final class CommentMasterCloseListener implements View.OnClickListener {
    private final CommentMasterActivity activity;

    CommentMasterCloseListener(CommentMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
