/*
 * Runs on every edit of the chat input and swaps two ChatActivity buttons so only one of them
 * shows; the before and after hooks do nothing.
 */
package com.ixvito.joyschool.teacher.easemod.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button while there is text to send, and the more button otherwise.
 */
final class TextWatcherImpl implements TextWatcher {
	final ChatActivity activity;

	TextWatcherImpl(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// isEmpty is true for null or zero length, so deleting the last letter brings the more
		// button back, while spaces alone count as text to send.
		if (TextUtils.isEmpty(s)) {
			activity.moreButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);
		} else {
			activity.moreButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
