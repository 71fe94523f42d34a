/*
 * Every touch on the list, whatever its action, resets the bottom panel: the more menu closes and
 * the emoticon toggle returns to its normal image.
 */
package com.ixvito.joyschool.teacher.easemod.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list hides the keyboard and the bottom menu.
 */
final class TouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	TouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.moreMenu.setVisibility(View.GONE);
		activity.emoticonsNormal.setVisibility(View.VISIBLE);
		activity.emoticonsChecked.setVisibility(View.INVISIBLE);
		// Returning false leaves the event unconsumed, so the list still scrolls and its rows
		// still get their clicks.
		return false;
	}
}
