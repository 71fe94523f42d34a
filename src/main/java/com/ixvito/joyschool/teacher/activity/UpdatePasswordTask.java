/*
 * Sends a password change for the current user in the background, behind a loading dialog. When no
 * network is available, a locally built no-network response is parsed instead of a server reply.
 * The result object decides the outcome. Code 0 shows a success toast, saves the new password with
 * the token and user id, and closes the screen. Codes 125 or 121 log out, and any other code
 * toasts return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdatePasswordTask extends AsyncTask<Object, Object, Object> {
	final UpdatePasswordActivity activity;

	UpdatePasswordTask(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		DialogUtils.showLoadingDialog(activity, "");
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String response = null;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			new UserApi();
			response = UserApi.changePassword(activity, activity.accessToken, activity.userId, activity.oldPasswordText, activity.newPasswordText);
		} else {
			response = ResponseJson.noNetworkResponse(activity);
		}
		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		super.onPostExecute(response);
		DialogUtils.dismissLoadingDialog();
		// A null response skips all handling; the loading dialog has already been dismissed either
		// way.
		if (response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				// A missing result object or field throws JSONException, which is caught below and
				// only logged.
				JSONObject resultObj = obj.getJSONObject("result");
				String resultStr = resultObj.getString("return_code");
				String resultMsg = resultObj.getString("return_msg");
				if (resultStr.equals("0")) {
					ToastUtil.showShort(activity, activity.getString(R.string.update_success));
					// Overwrites the stored password so the saved login details match the change
					// just accepted.
					activity.preferenceStore.saveLoginInfo(activity.accessToken, activity.newPasswordText, activity.userId);
					activity.finish();
				} else if (resultStr.equals("125") || resultStr.equals("121")) {
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {
					ToastUtil.showShort(activity, resultMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
