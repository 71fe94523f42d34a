/*
 * Closes the province picker on click without setting a result for the caller.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class ProvinceBackListener implements View.OnClickListener {
	final ProvinceActivity activity;

	ProvinceBackListener(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
