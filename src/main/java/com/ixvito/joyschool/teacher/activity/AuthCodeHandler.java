/*
 * Applies countdown updates to AuthCodeActivity on the handler's thread. Message 0 shows the
 * remaining seconds and calls resetCountdown once they reach zero. Message 1 clears and hides the
 * timer and turns the resend text back into a blue prompt.
 */
package com.ixvito.joyschool.teacher.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixvito.joyschool.teacher.R;

final class AuthCodeHandler extends Handler {

	final AuthCodeActivity activity;
	
	AuthCodeHandler(AuthCodeActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			// The label uses the activity's current secondsLeft, not msg.arg1.
			activity.timeText.setText(activity.secondsLeft + activity.getString(R.string.second));
			if(activity.secondsLeft == 0){
				AuthCodeActivity.resetCountdown(activity);
			}
			break;
		case 1:
			activity.timeText.setText("");
			activity.timeText.setVisibility(View.GONE);
			activity.sendAgainText.setText(activity.getString(R.string.send_auth_again));
			activity.sendAgainText.setTextColor(Color.BLUE);
			break;
		}
		super.handleMessage(msg);
	}
	
}
