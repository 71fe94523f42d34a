/*
 * Handles the confirm tap on AuthCodeActivity. Blank input shows a toast; otherwise, once a
 * request id exists, the typed code is parsed into pendingCount and checked by VerifyAuthCodeTask.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class AuthCodeConfirmListener implements View.OnClickListener {

	final AuthCodeActivity activity;
	
	AuthCodeConfirmListener(AuthCodeActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		if(StringUtil.isBlank(activity.codeInput.getText().toString())){
			ToastUtil.showShort(activity, activity.getString(R.string.autn_code_not_null));
		} else {
			// With requestId 0 the tap is ignored without a message, since validation has to send
			// the id.
			if(activity.requestId != 0){
				// Input must be digits within int range, because parseInt throws on anything else.
				activity.pendingCount = Integer.parseInt(activity.codeInput.getText().toString());
				new VerifyAuthCodeTask(activity).execute();
			}
		}
	}
	
}
