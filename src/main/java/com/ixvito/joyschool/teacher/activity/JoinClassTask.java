/*
 * Fetches the organisation's classes for JoinClassActivity and appends them to its list. A loading
 * dialog is shown in onPreExecute. doInBackground calls ClassApi.getOrgClasses with userId, token
 * and the activity's tag, or builds a no-network response, and onPostExecute dismisses the dialog
 * before reading the result code. Code 0 parses data.class in join mode and refreshes the adapter,
 * codes 125 and 121 log out, and other codes toast return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class JoinClassTask extends AsyncTask {
	JoinClassTask(JoinClassActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result;
		// Without a network, onPostExecute still receives a locally built response, so the dialog
		// is dismissed the same way.
		if(NetworkUtil.isNetworkAvailable(this.activity)) {
			new ClassApi();
			JoinClassActivity context = this.activity;
			String userId = this.activity.userId;
			String token = this.activity.token;
			int accountIndex = this.activity.tag;
			result = ClassApi.getOrgClasses(context, userId, token, accountIndex);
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
					String classJson = json.optJSONObject("data").getString("class");
					if(classJson != null) {
						List classes = ClassAndMemberJson.parseClasses(classJson, "join");
						// The classes are appended to the existing list rather than replacing it.
						this.activity.classes.addAll(classes);
						this.activity.adapter.notifyDataSetChanged();
					}
				} else if(!returnCode.equals("125") && !returnCode.equals("121")) {
					ToastUtil.showShort(this.activity, returnMsg);
				} else {
					JoinClassActivity context = this.activity;
					AppUtils.logout2(context, this.activity.preferenceStore);
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, and no message is shown.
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

	final JoinClassActivity activity;
}
