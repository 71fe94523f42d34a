/*
 * Closes the class-edit screen when its view is clicked, discarding anything typed without saving.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class ClassUpdateCloseListener implements View.OnClickListener {
	final ClassUpdateInfoActivity activity;
	
	ClassUpdateCloseListener(ClassUpdateInfoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		activity.finish();
	}
}
