/*
 * Cancel button of the resend confirmation dialog: it only dismisses the dialog, so the countdown
 * and request id stay as they were.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class ResendCancelListener implements DialogInterface.OnClickListener {

	final ResendCodeListener listener;
	
	ResendCancelListener(ResendCodeListener mListener){
		listener = mListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
