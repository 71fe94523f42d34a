/*
 * Back-button handler for the homework check screen. While a download is running it shows the
 * progress wheel, calls resetDownloading and clears listVisible; HomeworkFileDownloadTask checks
 * that flag before each read and stops. Otherwise it finishes the screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class HomeworkCheckBackListener implements View.OnClickListener {

    final HomeworkCheckActivity activity;

    HomeworkCheckBackListener(HomeworkCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.downloading) {
            this.activity.progressWheel.setVisibility(View.VISIBLE);
            HomeworkCheckActivity.resetDownloading(this.activity);
            this.activity.listVisible = false;
        } else {
            this.activity.finish();
        }

    }
}
