/*
 * Adjusts share parameters for PhotoShowActivity's share action by platform name. When the name
 * passes the test below, it sets the app name as title, a fixed site address as both the title
 * link and the link, and a fixed share text. For other platforms the parameters are left
 * unchanged.
 */
package com.ixvito.joyschool.teacher.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.ixvito.joyschool.teacher.R;

final class ShareContentCustomizer implements ShareContentCustomizeCallback {
	final PhotoShowActivity activity;
	ShareContentCustomizer(PhotoShowActivity paramPhotoShowActivity){
		this.activity = paramPhotoShowActivity;
	}
	
	@Override
	public final void onShare(Platform paramPlatform, Platform.ShareParams paramShareParams)
	{
      if (!"Wechat".equals(paramPlatform.getName()) && !"WechatMoments".equals(paramPlatform.getName()) && !"QQ".equals(paramPlatform.getName()) && "QZone".equals(paramPlatform.getName()))
      {
        String str1 = "http://www.campus.example/";
        String str2 = this.activity.getString(R.string.app_name);
        String str3 = "分享至自在学园教师端";
        paramShareParams.setTitle(str2);
        paramShareParams.setTitleUrl(str1);
        paramShareParams.setUrl(str1);
        paramShareParams.setText(str3);
      }
	}
}
