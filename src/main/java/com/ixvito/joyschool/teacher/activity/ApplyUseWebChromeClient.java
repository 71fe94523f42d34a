/*
 * Mirrors the WebView's loading progress, from 0 to 100, in ApplyUseActivity's progressBar. The
 * bar shows while loading and hides once progress reaches 100.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ApplyUseWebChromeClient extends WebChromeClient
{
    final ApplyUseActivity activity;

    ApplyUseWebChromeClient(ApplyUseActivity applyuseactivity)
    {
        activity = applyuseactivity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i)
    {
        activity.progressBar.setProgress(i);
        if (i == 100)
            activity.progressBar.setVisibility(View.GONE);
        else
            activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(i);
        // postInvalidate asks for a redraw of the bar and may be called from any thread.
        activity.progressBar.postInvalidate();
        super.onProgressChanged(webview, i);
    }

    @Override
    public final void onReceivedTitle(WebView webview, String s)
    {
        super.onReceivedTitle(webview, s);
    }
}
