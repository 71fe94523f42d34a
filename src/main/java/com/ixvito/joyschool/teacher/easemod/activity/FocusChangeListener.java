package com.ixvito.joyschool.teacher.easemod.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;

/**
 * The input bar is drawn as active while the message field has the focus.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
	final ChatActivity activity;

	FocusChangeListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.editTextLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
		} else {
			activity.editTextLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
		}
	}
}
