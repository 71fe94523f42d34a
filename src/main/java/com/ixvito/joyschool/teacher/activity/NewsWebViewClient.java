/*
 * Keeps every link inside the news WebView. After each page loads, it records the page URL and
 * runs JavaScript that passes the first img src to the local_obj bridge.
 */
package com.ixvito.joyschool.teacher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsWebViewClient extends WebViewClient 
{
	final NewsActivity activity;
	NewsWebViewClient(NewsActivity activity) {
		this.activity = activity;
	}

	public final void onPageFinished(WebView view, String url) 
	{
		super.onPageFinished(view, url);
		// The script needs the bridge registered as window.local_obj. On a page with no img, the
		// script fails before calling the bridge, so imageUrl keeps its previous value.
		this.activity.newsUrl = url;
		
		/*load js to get news image*/
		view.loadUrl("javascript:window.local_obj.showSource("+
				"document.getElementsByTagName('img')[0].getAttribute('src')"+");");  
	}
	
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		
		// Returning true after loading the URL in this view keeps the system from handing it to
		// another app.
		return true;
	}
}
