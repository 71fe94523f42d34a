package com.ixvito.joyschool.teacher.activity;

import android.view.View;

// ============================================================
// Notice save listener: collects the form and saves the notice in the background
// ============================================================
final class NoticeAddSubmitListener implements View.OnClickListener
{
	final NoticeAddActivity activity;

	NoticeAddSubmitListener(NoticeAddActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View arg0)
	{
		NoticeAddActivity a = this.activity;
		a.collectForm(false);
		new NoticeAddSaveTask(a).execute(new String[0]);
	}
}
