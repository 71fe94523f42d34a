/*
 * Keeps every link inside ApplyUseActivity's WebView and records the URL of the last finished page
 * in applyUrl.
 */
package com.ixvito.joyschool.teacher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ApplyUseWebViewClient extends WebViewClient
{
    final ApplyUseActivity activity;

    ApplyUseWebViewClient(ApplyUseActivity applyuseactivity)
    {
        activity = applyuseactivity;
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        activity.applyUrl = s;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Returning true after loadUrl tells the WebView the app handled the URL itself, so no
        // external browser is opened.
        webview.loadUrl(s);
        return true;
    }
}
