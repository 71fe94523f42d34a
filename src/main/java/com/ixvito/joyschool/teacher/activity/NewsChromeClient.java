/*
 * Mirrors the page load progress into NewsActivity's progress bar and keeps the page title as the
 * text to share.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NewsChromeClient extends WebChromeClient
{
	final NewsActivity activity;
	NewsChromeClient(NewsActivity activity) {
		this.activity = activity;
	}
	public final void onProgressChanged(WebView view, int newProgress) 
	{
		this.activity.progressBar.setProgress(newProgress);
		// The bar is hidden at exactly 100 and shown for any lower value, so a new load shows it
		// again. postInvalidate requests a redraw that is safe from any thread.
		if (newProgress == 100) {
			this.activity.progressBar.setVisibility(View.GONE);
		} else {
			this.activity.progressBar.setVisibility(View.VISIBLE);
		}
		this.activity.progressBar.setProgress(newProgress);
		this.activity.progressBar.postInvalidate();
		super.onProgressChanged(view, newProgress);
	}
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		this.activity.shareTitle = title;
	}
}
