/*
 * Routes refresh broadcasts to MainActivity by their "key" string extra: member and group-chat
 * reloads, class tag reload, push handling, push-setting changes and group refresh. The reloads
 * run the activity's own runnables on new threads, so several may run at once.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvito.joyschool.teacher.model.Exercise;
import com.ixvito.joyschool.teacher.util.StringUtil;

final class MainRefreshReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	MainRefreshReceiver(MainActivity activity) {
		this.activity = activity;
	}
	public final void onReceive(Context context, Intent intent)
	{
		// The intent must carry extras with a non-null key; an unknown key does nothing.
		String key = intent.getExtras().getString("key");
		String userId = this.activity.preferenceStore.getUserId();
		// The member and class-tag reloads need a stored user id. refreshGroup and the push keys
		// do not check for one.
		if (key.equals("refreshMember")) {
			if (!StringUtil.isBlank(userId)) {
				new Thread(this.activity.memberLoader).start();
				new Thread(this.activity.groupChatPropTask).start();
			}
		} else if (key.equals("refreshClassTag")) {
			if (!StringUtil.isBlank(userId)) {
				new Thread(this.activity.classLoadRunnable).start();
			}
		} else if (key.equals("JpushTag")) {
			Exercise jpush = (Exercise)intent.getExtras().getSerializable("extras");
			MainActivity.handlePush(this.activity, jpush);
		}else if(key.equals("setting_remind")){
			activity.applyPushSettings();
		} else if (key.equals("refreshGroup")) {
			new Thread(this.activity.groupChatPropTask).start();
		}
	}
}
