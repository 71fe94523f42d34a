/*
 * Back-button handler for the homework detail screen. While downloading is set it stays on the
 * screen: it shows the progress wheel, calls resetDownloading and clears listVisible. Otherwise it
 * finishes the activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class HomeworkDetailBackListener implements View.OnClickListener {
    
    final HomeworkDetailActivity activity;

    HomeworkDetailBackListener(HomeworkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.downloading) {
            this.activity.progressWheel.setVisibility(View.VISIBLE);
            HomeworkDetailActivity.resetDownloading(this.activity);
            this.activity.listVisible = false;
        } else {
            this.activity.finish();
        }

    }
}
