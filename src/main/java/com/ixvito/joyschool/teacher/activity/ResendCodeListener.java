/*
 * Asks for confirmation before resending an auth code. A click builds a ConfirmDialog whose
 * confirm button runs ResendConfirmListener and whose cancel button runs ResendCancelListener.
 * Both are built with this listener, and the confirm side uses it to reach the activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;

final class ResendCodeListener implements View.OnClickListener {

	final AuthCodeActivity activity;
	
	ResendCodeListener(AuthCodeActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.message = activity.getString(R.string.get_auth_again);
		dialog.setPositiveButton(activity.getString(R.string.confirm), 
				new ResendConfirmListener(this)).setNegativeButton(activity.getString(R.string.cancel), new ResendCancelListener(this));
		dialog.create().show();
	}
	
}
