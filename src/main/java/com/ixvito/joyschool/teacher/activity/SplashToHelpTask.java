/*
 * Runnable that stops push delivery, opens the help screen and finishes the splash activity, so
 * Back does not return to the splash.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

final class SplashToHelpTask implements Runnable {
	final SplashActivity activity;

	SplashToHelpTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JPushInterface.stopPush(activity);
		activity.intent = new Intent(activity, HelpActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}
}
