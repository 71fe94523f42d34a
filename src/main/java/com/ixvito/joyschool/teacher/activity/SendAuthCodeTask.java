/*
 * Requests a fresh auth code for AuthCodeActivity.mobile off the UI thread and applies the reply.
 * onPreExecute shows a loading dialog. doInBackground returns the server's JSON text, or a locally
 * built no-network response when there is no network. onPostExecute dismisses the dialog and
 * parses the reply. A return_code of "0" stores the new rq_id, greys the resend text and starts
 * the countdown; any other code shows return_msg as a toast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SendAuthCodeTask extends AsyncTask {

	final AuthCodeActivity activity;
	
	SendAuthCodeTask(AuthCodeActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		String result;
		if(NetworkUtil.isNetworkAvailable(activity)){
			UserApi api = new UserApi();
			result = api.requestCaptcha(activity, activity.mobile);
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
		// A null reply is skipped, with the loading dialog already closed.
		if(resultStr != null){
			try {
				JSONObject obj = new JSONObject(resultStr);
				JSONObject resultJson = obj.optJSONObject("result");
				
				// getString throws JSONException when either field is missing, and that lands in
				// the catch below before anything on screen changes.
				String returnCode = resultJson.getString("return_code");
				String returnMsg = resultJson.getString("return_msg");
				
				if(returnCode.equals("0")){
					// the new code belongs to the new request id, which validation must send
					activity.requestId = obj.optJSONObject("data").optInt("rq_id", activity.requestId);
					activity.sendAgainText.setText(activity.getString(R.string.auth_time));
					activity.sendAgainText.setTextColor(Color.rgb(104, 104, 104));
					activity.timeText.setVisibility(View.VISIBLE);
					activity.startCountdown();
				} else {
					ToastUtil.showShort(activity, returnMsg);
				}
			} catch (JSONException e) {
				// Malformed or incomplete JSON is only logged, and the screen stays as it was.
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
