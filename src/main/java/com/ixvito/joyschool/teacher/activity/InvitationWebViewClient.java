/*
 * Keeps link navigation inside the activity's WebView instead of handing URLs to another app.
 */
package com.ixvito.joyschool.teacher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InvitationWebViewClient extends WebViewClient {
	InvitationWebViewClient(InvitationParentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every link opens inside the same WebView, once.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the URL as handled by the loadUrl call above.
		return true;
	}

	final InvitationParentActivity activity;
}
