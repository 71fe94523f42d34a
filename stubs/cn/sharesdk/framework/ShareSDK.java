// Stand-in for the ShareSDK share service: start and stop have nothing to do here.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK() {
	}
}
