// Stand-in for the ShareSDK share service (its share panel): show() opens the system share chooser
// (ACTION_SEND) with the title and the link; no share service is reached.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title;
	private String titleUrl;
	private String url;
	private String imageUrl;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void show(Context context) {
		String link = url != null ? url : titleUrl != null ? titleUrl : imageUrl;
		String text = title == null ? link : link == null ? title : title + " " + link;
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		if (title != null)
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
