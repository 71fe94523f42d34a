/*
 * Confirm button of the resend dialog: it dismisses the dialog first, then starts a new
 * SendAuthCodeTask for the activity held by the owning ResendCodeListener.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class ResendConfirmListener implements DialogInterface.OnClickListener {

	final ResendCodeListener resendListener;
	
	ResendConfirmListener(ResendCodeListener mListener){
		resendListener = mListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new SendAuthCodeTask(resendListener.activity).execute();
	}
	
}
