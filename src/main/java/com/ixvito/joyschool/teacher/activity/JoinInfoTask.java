/*
 * Sends a membership request for the activity's classId through ClassApi.applyClassMember, or
 * builds a no-network response when offline. A loading dialog is shown in onPreExecute and
 * dismissed first thing in onPostExecute. Code 0 sets result code 1 and finishes the activity,
 * codes 125 and 121 log out through the preference store, and other codes toast return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class JoinInfoTask extends AsyncTask {
	JoinInfoTask(JoinInfoShowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result;
		if(NetworkUtil.isNetworkAvailable(this.activity)) {
			new ClassApi();
			JoinInfoShowActivity context = this.activity;
			String userId = this.activity.userId;
			String token = this.activity.token;
			int classId = this.activity.classId;
			result = ClassApi.applyClassMember(context, userId, token, classId);
		} else {
			result = ResponseJson.noNetworkResponse(this.activity);
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object value) {
		String response = (String)value;
		DialogUtils.dismissLoadingDialog();
		if(response != null) {
			String returnMsg;
			try {
				JSONObject json = new JSONObject(response);
				String returnCode = json.optJSONObject("result").getString("return_code");
				returnMsg = json.optJSONObject("result").getString("return_msg");
				if(returnCode.equals("0")) {
					// The result is set before finish so that the caller receives code 1 in
					// onActivityResult.
					this.activity.setResult(1);
					this.activity.finish();
				} else if(!returnCode.equals("125") && !returnCode.equals("121")) {
					ToastUtil.showShort(this.activity, returnMsg);
				} else {
					JoinInfoShowActivity context = this.activity;
					AppUtils.logout2(context, this.activity.preferenceStore);
				}
			} catch (JSONException e) {
				// A parse failure is only logged, and the activity stays open.
				e.printStackTrace();
			}
		}

		super.onPostExecute(response);
	}

	@Override
	protected final void onPreExecute() {
		DialogUtils.showLoadingDialog(this.activity, "");
		super.onPreExecute();
	}

	final JoinInfoShowActivity activity;
}
