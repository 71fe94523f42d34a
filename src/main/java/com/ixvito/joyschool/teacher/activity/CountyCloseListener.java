/*
 * Any click on the view this listener is set on finishes the CountyActivity passed to its
 * constructor.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

// ============ 辅助类: 关闭按钮监听器 ============

final class CountyCloseListener implements View.OnClickListener {
    private final CountyActivity activity;

    CountyCloseListener(CountyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
