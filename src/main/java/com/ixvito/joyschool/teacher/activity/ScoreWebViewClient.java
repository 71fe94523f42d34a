/*
 * Web client for the score page that keeps every link inside the same WebView; the page start and
 * finish hooks only call the superclass.
 */
package com.ixvito.joyschool.teacher.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * web监听器事件
 */
final class ScoreWebViewClient extends WebViewClient {

    final ScoreActivity activity;

    ScoreWebViewClient(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true makes the WebView handle the link itself instead
        // of passing it to another app.
        view.loadUrl(url);
        return true;
    }
}
