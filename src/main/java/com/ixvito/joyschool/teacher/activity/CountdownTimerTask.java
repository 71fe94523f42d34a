/*
 * Ticks the auth-code countdown: each run lowers AuthCodeActivity.secondsLeft by one and posts
 * message 0 to timerHandler, so the label changes on the handler's thread rather than the Timer
 * thread.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTimerTask extends TimerTask {

	final AuthCodeActivity activity;
	
	CountdownTimerTask(AuthCodeActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void run() {
		activity.secondsLeft --;
		Message message = new Message();
		message.what = 0;
		message.arg1 = activity.secondsLeft;
		activity.timerHandler.sendMessage(message);
	}
	
}
