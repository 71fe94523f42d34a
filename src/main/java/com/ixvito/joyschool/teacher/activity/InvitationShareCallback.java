package com.ixvito.joyschool.teacher.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享的回调
 */
final class InvitationShareCallback implements ShareContentCustomizeCallback {
	InvitationShareCallback(InvitationParentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Wechat, QQ and QZone get the activity's title text. WechatMoments and every other platform
	 * keep the parameters they were given.
	 */
	@Override
	public final void onShare(Platform platform, ShareParams params) {
		if("Wechat".equals(platform.getName())) {
			params.setText(this.activity.title);
		} else if(!"WechatMoments".equals(platform.getName())) {
			if("QQ".equals(platform.getName())) {
				params.setText(this.activity.title);
			} else if("QZone".equals(platform.getName())) {
				params.setText(this.activity.title);
			}
		}
	}

	final InvitationParentActivity activity;
}
