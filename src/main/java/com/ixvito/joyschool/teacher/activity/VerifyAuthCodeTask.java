/*
 * Checks the typed auth code with the server and, on success, moves on to ResetPasswordActivity.
 * It sends AuthCodeActivity's mobile, pendingCount and requestId, so requestId must belong to the
 * code the user received. The loading dialog spans the call, and a missing network gets a locally
 * built response. A return_code other than "0" shows return_msg as a toast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyAuthCodeTask extends AsyncTask {

	final AuthCodeActivity activity;
	
	VerifyAuthCodeTask(AuthCodeActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		String result;
		if(NetworkUtil.isNetworkAvailable(activity)){
			UserApi api = new UserApi();
			result = api.validateCaptcha(activity, activity.mobile, activity.pendingCount, activity.requestId);
		} else {
			result = ResponseJson.noNetworkResponse(activity);
		}
		return result;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		String resultStr = (String) result;
		super.onPostExecute(resultStr);
		DialogUtils.dismissLoadingDialog();
		if(resultStr != null){
			try {
				JSONObject obj = new JSONObject(resultStr);
				JSONObject resultJson = obj.optJSONObject("result");
				
				String returnCode = resultJson.getString("return_code");
				String returnMsg = resultJson.getString("return_msg");
				
				if(returnCode.equals("0")){
					Intent intent = new Intent(activity, ResetPasswordActivity.class);
					intent.putExtra("mobile", activity.mobile);
					// The reset screen receives the same mobile, code and rq_id that the server
					// just accepted, and it is started for a result under request code 2.
					intent.putExtra("auth_code", activity.pendingCount);
					intent.putExtra("rq_id", activity.requestId);
					activity.startActivityForResult(intent, 2);
				} else {
					ToastUtil.showShort(activity, returnMsg);
				}
			} catch (JSONException e) {
				// Bad or incomplete JSON is only logged, and no screen change follows.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		DialogUtils.showLoadingDialog(activity, "");
	}
	
}
