/*
 * Chrome client for the score WebView that mirrors page load progress in the activity's progress
 * bar, hiding the bar at 100 and showing it for any lower value.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView 逻辑事件处理
 */
final class ScoreWebChromeClient extends WebChromeClient {

    final ScoreActivity activity;

    ScoreWebChromeClient(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        // The value is set on every call, including 100 after the bar has been hidden.
        activity.progressBar.setProgress(newProgress);
        // postInvalidate requests a redraw of the bar and may be called from any thread.
        activity.progressBar.postInvalidate();

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // The page title is passed on unchanged and is not shown anywhere.
        super.onReceivedTitle(view, title);
    }
}
