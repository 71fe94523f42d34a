/*
 * Sends back the activity's key together with the text currently in its edit field as the value,
 * using result code 0, then closes the screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class UpdatePersonSaveClickListener implements View.OnClickListener {
	final UpdatePersonActivity activity;

	UpdatePersonSaveClickListener(UpdatePersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent();
		intent.putExtra("key", activity.key);
		intent.putExtra("value", activity.infoEdit.getText().toString());
		activity.setResult(0, intent);
		activity.finish();
	}
}
