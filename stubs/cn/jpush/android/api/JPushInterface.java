// Stand-in for the JPush SDK (push service): the calls the app makes do nothing here; no push server is
// reached. The intent actions and extras are the strings the app's push receiver (service.JpushBroad) is
// registered for in the manifest, so a broadcast built with them reaches it as a push would.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private JPushInterface() {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}

	/** Alias and tags the push service would address this device by (null clears them); the callback may be null. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, Object callback) {
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
	}

	public static void clearAllNotifications(Context context) {
	}

	public static void reportNotificationOpened(Context context, String msgId) {
	}
}
