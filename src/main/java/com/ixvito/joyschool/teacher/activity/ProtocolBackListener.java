/*
 * Closes the protocol screen when its back control is clicked; no result is set.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class ProtocolBackListener implements View.OnClickListener {
	final ProtocolActivity activity;

	ProtocolBackListener(ProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
