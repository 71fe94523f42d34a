/*
 * Removes the current member from a class on the server and, on success, clears local class data.
 * onPreExecute shows a loading dialog. doInBackground calls ClassApi.removeMember or builds a
 * no-network response. onPostExecute dismisses the dialog and branches on return_code: success
 * starts ClassDataCleaner, toasts and resets the stored class id to 0 and the class name to empty.
 * Codes 125 and 121 log out, and other codes show the server message.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONObject;

final class QuitClassTask extends AsyncTask<Object, Integer, String> {
	final ClassSettingActivity activity;
	
	QuitClassTask(ClassSettingActivity activity) {
		this.activity = activity;
	}
	
	protected final String doInBackground(Object... params) {
		String responseJson = null;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			ClassApi api = new ClassApi();
			responseJson = api.removeMember(activity, activity.userMobile, activity.token, activity.classId, activity.currentMemberId);
		} else {
			responseJson = ResponseJson.noNetworkResponse(activity);
		}
		return responseJson;
	}
	
	@Override
	protected final void onPostExecute(String responseJson) {
		super.onPostExecute(responseJson);
		DialogUtils.dismissLoadingDialog();
		if (responseJson != null) {
			try {
				JSONObject responseObj = new JSONObject(responseJson);
				JSONObject resultObj = responseObj.optJSONObject("result");
				String returnCode = resultObj.getString("return_code");
				String returnMsg = resultObj.getString("return_msg");
				if (returnCode.equals("0")) {
					// delete local data
					new Thread(new ClassDataCleaner(this)).start();
					ToastUtil.showShort(activity, activity.getString(R.string.quit_class_success));
					activity.preferenceStore.setClassId(0);
					activity.preferenceStore.setClassName("");
				} else if (returnCode.equals("125") || returnCode.equals("121")){
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {
					ToastUtil.showShort(activity, returnMsg);
				}
			} catch (Exception e) {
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
