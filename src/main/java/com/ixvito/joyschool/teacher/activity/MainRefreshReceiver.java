package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvito.joyschool.teacher.model.Exercise;

final class MainRefreshReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	MainRefreshReceiver(MainActivity activity) {
		this.activity = activity;
	}
	public final void onReceive(Context context, Intent intent)
	{
		String key = intent.getExtras().getString("key");
		this.activity.userId = this.activity.preferenceStore.getUserId();
		if (key.equals("refreshMember")) {
			if (this.activity.userId != 0) {
				new Thread(this.activity.memberTask).start();
				new Thread(this.activity.groupTask).start();
			}
		} else if (key.equals("refreshClassTag")) {
			if (this.activity.userId != 0) {
				new Thread(this.activity.classTask).start();
			}
		} else if (key.equals("JpushTag")) {
			Exercise jpush = (Exercise)intent.getExtras().getSerializable("extras");
			this.activity.handleJpush(jpush);
		}else if(key.equals("setting_remind")){
			activity.refreshReminders();
		} else if (key.equals("refreshGroup")) {
			new Thread(this.activity.groupTask).start();
		}
	}
}
