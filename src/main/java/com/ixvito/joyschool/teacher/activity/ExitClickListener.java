/*
 * Leaves the add-notice screen. It first clears the static draft-edit flag on HmApplication, so
 * the flag does not stay set after this screen closes.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.app.HmApplication;

final class ExitClickListener implements View.OnClickListener
{
	final NoticeAddActivity activity;
	ExitClickListener(NoticeAddActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		if (HmApplication.isDraftEdit)
			HmApplication.isDraftEdit = false;
		this.activity.finish();
	}
}
