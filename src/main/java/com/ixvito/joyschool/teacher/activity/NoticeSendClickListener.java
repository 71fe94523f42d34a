/*
 * Opens class selection to start sending a notice, passing "notice" under the extra "key". The
 * intent is kept in the activity's shared intent field.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class NoticeSendClickListener implements View.OnClickListener
{
	final NoticeActivity activity;
	NoticeSendClickListener(NoticeActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v)
	{
		this.activity.intent = new Intent(this.activity, SelectClassActivity.class);
		this.activity.intent.putExtra("key", "notice");
		this.activity.startActivity(this.activity.intent);
	}
	
}
