/*
 * Click listener that holds the NoticePreviewOtherActivity given to its constructor and finishes
 * that activity on any click of the view it is set on.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class NoticePreviewOtherBackListener implements View.OnClickListener {

    final NoticePreviewOtherActivity activity;

    NoticePreviewOtherBackListener(NoticePreviewOtherActivity paramNoticeSendOtherActivity) {
        activity = paramNoticeSendOtherActivity;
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
