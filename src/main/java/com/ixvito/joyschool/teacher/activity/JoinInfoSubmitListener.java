/*
 * Starts a new JoinInfoTask on every click, so each tap sends its own membership request.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class JoinInfoSubmitListener implements View.OnClickListener {
	JoinInfoSubmitListener(JoinInfoShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		(new JoinInfoTask(this.activity)).execute(new String[0]);
	}

	final JoinInfoShowActivity activity;
}
