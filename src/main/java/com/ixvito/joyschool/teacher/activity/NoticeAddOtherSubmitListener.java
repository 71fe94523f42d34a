/*
 * On click, lets the activity run submit(false), then starts NoticeAddOtherSaveTask, which stores
 * the activity's notice parts.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

// ============================================================
// Collect the form and save the notice in the background
// ============================================================
final class NoticeAddOtherSubmitListener implements View.OnClickListener
{
	final NoticeAddOtherActivity activity;

	NoticeAddOtherSubmitListener(NoticeAddOtherActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View arg0)
	{
		// Runs before the task starts, so the task reads whatever fields submit leaves on the
		// activity.
		this.activity.submit(false);
		new NoticeAddOtherSaveTask(this.activity).execute(new String[0]);
	}
}
