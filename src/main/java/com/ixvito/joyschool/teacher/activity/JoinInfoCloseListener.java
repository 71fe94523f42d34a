/*
 * Click listener that finishes JoinInfoShowActivity when its view is tapped.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class JoinInfoCloseListener implements View.OnClickListener {
	JoinInfoCloseListener(JoinInfoShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

	final JoinInfoShowActivity activity;
}
