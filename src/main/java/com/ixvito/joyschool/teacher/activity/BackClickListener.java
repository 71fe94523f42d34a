/*
 * Closes the notice screen by finishing the held NoticeActivity when its back view is clicked.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	final NoticeActivity activity;
	BackClickListener(NoticeActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		this.activity.finish();
	}
}
