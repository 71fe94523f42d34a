/*
 * Opens SelectClassActivity with the extra "key" set to "leave", and keeps the Intent in the
 * activity's selectIntent field.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class LeaveSelectClassListener implements View.OnClickListener {
	LeaveSelectClassListener(LeaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.selectIntent = new Intent(this.activity, SelectClassActivity.class);
		this.activity.selectIntent.putExtra("key", "leave");
		// Because startActivity takes no request code, no result comes back through
		// onActivityResult.
		this.activity.startActivity(this.activity.selectIntent);
	}

	final LeaveActivity activity;
}
