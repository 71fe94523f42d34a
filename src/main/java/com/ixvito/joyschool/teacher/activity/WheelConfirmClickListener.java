/*
 * Returns the wheel's current choice to the caller, then closes with the activity's animation.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class WheelConfirmClickListener implements android.view.View.OnClickListener {
	final WheelDialogAvtivity activity;

	WheelConfirmClickListener(WheelDialogAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		// type and code are read at the same wheel index, so values and codes must be parallel
		// arrays of equal length.
		String type = activity.values[activity.wheelView.getCurrentItem()];
		String code = activity.codes[activity.wheelView.getCurrentItem()];
		Intent data = new Intent();
		data.putExtra("type", type);
		data.putExtra("code", code);
		activity.setResult(2, data);
		activity.closeWithAnimation();
	}
}
