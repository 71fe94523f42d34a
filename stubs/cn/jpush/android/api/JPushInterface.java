// Stand-in for the JPush SDK (push service): no push server is reached; the stand-in only keeps whether
// push is stopped and the notification builders the app sets, so their effect can be seen.
// The intent actions and extras are the strings the app's push receiver (service.JpushBroad) is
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

	private static boolean stopped;
	private static final java.util.Map<Integer, BasicPushNotificationBuilder> builders = new java.util.HashMap<Integer, BasicPushNotificationBuilder>();

	private JPushInterface() {
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/** Test-facing: the notification builder the app last set under this id, or null. */
	public static BasicPushNotificationBuilder notificationBuilder(int id) {
		return builders.get(id);
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	/** Alias and tags the push service would address this device by (null clears them); the callback may be null. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, Object callback) {
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static void clearAllNotifications(Context context) {
	}

	public static void reportNotificationOpened(Context context, String msgId) {
	}
}
