/*
 * Click handler that closes FeedBackActivity by calling finish on it, with no checks and no saved
 * state.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class FeedBackCloseListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackCloseListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
