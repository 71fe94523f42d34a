/*
 * Finishes CheckClassActivity on click without calling setResult, unlike the confirm listener,
 * which returns the selected classes.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final CheckClassActivity activity;
	
	CloseClickListener(CheckClassActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
}
