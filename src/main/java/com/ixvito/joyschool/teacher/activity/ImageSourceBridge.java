/*
 * Receives the src of a news image from page JavaScript and stores an absolute image URL on
 * NewsActivity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.webkit.JavascriptInterface;

final class ImageSourceBridge 
{
	final NewsActivity activity;
	ImageSourceBridge(NewsActivity activity) {
		this.activity = activity;
	}
	@JavascriptInterface       //该注解使该方法可被js代码调用
	public final void showSource(String src)
	{
		// A src already on either known host is kept as is. Otherwise its first two characters are
		// dropped and the rest is appended to the news base, so "../img/a.jpg" becomes base plus
		// "/img/a.jpg". src must be non-null and, when relative, at least two characters long.
		if ((src.contains("http://www.campus.example")) || (src.contains("http://203.0.113.10:81")))
			this.activity.imageUrl = src;
		else {
			this.activity.imageUrl = "http://www.campus.example/news"+src.substring(2, src.length());
		}
	}

}
