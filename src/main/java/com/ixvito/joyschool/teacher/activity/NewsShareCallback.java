/*
 * Customises the share text per platform. Wechat, QQ and QZone get the page title kept by
 * NewsActivity. WechatMoments and any other platform keep the default parameters.
 */
package com.ixvito.joyschool.teacher.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

final class NewsShareCallback implements ShareContentCustomizeCallback
{
	final NewsActivity activity;
	NewsShareCallback(NewsActivity activity) {
		this.activity = activity;
	}
	public final void onShare(Platform platform, ShareParams paramsToShare)
	{
		// Platform names are compared exactly, case included.
		if ("Wechat".equals(platform.getName())) {
			paramsToShare.setText(this.activity.shareTitle);
		} else if ("WechatMoments".equals(platform.getName())) {

		} else if ("QQ".equals(platform.getName())) {
			paramsToShare.setText(this.activity.shareTitle);
		} else if ("QZone".equals(platform.getName())) {
			paramsToShare.setText(this.activity.shareTitle);
		}
	}
}
