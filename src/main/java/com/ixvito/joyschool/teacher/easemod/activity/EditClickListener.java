/*
 * Forwards each click to ChatActivity.editClick with the clicked view; all handling lives there.
 */
package com.ixvito.joyschool.teacher.easemod.activity;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
	final ChatActivity activity;

	EditClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editClick(v);
	}
}
