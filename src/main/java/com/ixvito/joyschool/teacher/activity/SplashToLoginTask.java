/*
 * Runnable that moves from the splash screen to the login screen, finishing the splash activity so
 * it leaves the back stack.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;

final class SplashToLoginTask implements Runnable {
	final SplashActivity activity;

	SplashToLoginTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}
}
