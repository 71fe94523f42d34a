/*
 * Sends back the key and value the activity already holds with result code 1, then closes. Any
 * edit made in the text field is not included.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class UpdatePersonConfirmClickListener implements View.OnClickListener {
	final UpdatePersonActivity activity;

	UpdatePersonConfirmClickListener(UpdatePersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent();
		intent.putExtra("key", activity.key);
		intent.putExtra("value", activity.value);
		activity.setResult(1, intent);
		activity.finish();
	}
}
