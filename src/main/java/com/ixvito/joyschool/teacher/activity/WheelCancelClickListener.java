/*
 * Cancel handler for the wheel picker screen that closes it through the activity's animated close,
 * without setting any result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class WheelCancelClickListener implements android.view.View.OnClickListener {
	final WheelDialogAvtivity activity;

	WheelCancelClickListener(WheelDialogAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.closeWithAnimation();
	}
}
