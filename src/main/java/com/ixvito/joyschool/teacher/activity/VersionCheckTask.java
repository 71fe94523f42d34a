/*
 * Fetches version details in the background behind a loading dialog, or parses a local no-network
 * response when offline. On code 0 it reads desc, url, external_ver and internal_ver from the data
 * object and stores internal_ver in the activity. It offers an update dialog only when that number
 * exceeds latestVersionCode; otherwise a toast says the current version is newest. Codes 125 or
 * 121 log out, and other codes toast return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.AppApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONObject;

final class VersionCheckTask extends AsyncTask<Object, Object, Object> {
  final VersionActivity activity;

	VersionCheckTask(VersionActivity activity) {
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
			new AppApi();
			response = AppApi.getVersion(activity, activity.accessToken, activity.userId);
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
		if (response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONObject resultObj = obj.getJSONObject("result");
				String resultStr = resultObj.getString("return_code");
				String resultMsg  = resultObj.getString("return_msg");
				if (resultStr.equals("0")) {
					JSONObject dataObj = new JSONObject(response).getJSONObject("data"); 
					String desc = dataObj.getString("desc");
					String url = dataObj.getString("url");
					String external_ver = dataObj.getString("external_ver");
					activity.localVersionCode = dataObj.getInt("internal_ver");
					// Strictly greater is required: for example, 12 against 10 shows the dialog,
					// while 10 against 10 shows the up-to-date toast.
					if (activity.localVersionCode > activity.latestVersionCode) {
						activity.showUpdateDialog(desc, url, external_ver);
					} else {
						ToastUtil.showShort(activity, activity.getString(R.string.current_version_is_new));
					}
				} else if (resultStr.equals("125") || resultStr.equals("121")) {
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {  
					ToastUtil.showShort(activity, resultMsg);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
}
