// Stand-in for the ShareSDK share service: a share target (platform) and the parameters shared to it.
package cn.sharesdk.framework;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	/** The platform's name, e.g. "Wechat", "WechatMoments", "QQ", "QZone". */
	public abstract String getName();

	public static class ShareParams {
		String text;
		String title;
		String titleUrl;
		String url;

		public void setText(String text) {
			this.text = text;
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
	}
}
