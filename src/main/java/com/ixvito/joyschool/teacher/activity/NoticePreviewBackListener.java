/*
 * Click listener that holds the NoticePreviewActivity given to its constructor and finishes that
 * activity on any click of the view it is set on.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

/**
 * 通知预览页面回退按钮监听器
 */
final class NoticePreviewBackListener implements View.OnClickListener {

    final NoticePreviewActivity activity;

    NoticePreviewBackListener(NoticePreviewActivity paramNoticePreviewActivity) {
        activity = paramNoticePreviewActivity;
    }

    /**
     * 结束当前activity
     *
     * @param paramView View实体
     */
    @Override
    public final void onClick(View paramView) {
        activity.finish();
    }

}
