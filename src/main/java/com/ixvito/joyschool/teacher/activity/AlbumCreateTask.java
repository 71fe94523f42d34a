/*
 * Creates an album on the server off the main thread, using the title and description already
 * stored on PhotosAddActivity, with a loading dialog shown meanwhile. onPreExecute shows the
 * dialog, doInBackground calls AlbumApi.createAlbum or substitutes a locally built no-network
 * response, and onPostExecute dismisses the dialog and reads result.return_code from the JSON
 * reply.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.AlbumApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AlbumCreateTask extends AsyncTask<String, String, String> {
	final PhotosAddActivity activity;

	AlbumCreateTask(PhotosAddActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		String albumCreateResponse;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			new AlbumApi();
			albumCreateResponse = AlbumApi.createAlbum(activity, activity.userId,
					activity.token, Long.valueOf(activity.classId),
					activity.schoolId, activity.title, activity.describe);
		} else {
			albumCreateResponse = ResponseJson.noNetworkResponse(activity);
		}
		return albumCreateResponse;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		DialogUtils.dismissLoadingDialog();
		// A null reply leaves the screen open once the dialog is gone.
		if (result == null) {
			return;
		} else {
			try {
				JSONObject resultObject = new JSONObject(result)
						.optJSONObject("result");
				String code = resultObject.getString("return_code");
				String msg = resultObject.getString("return_msg");
				// Code "0" sets result 1 for the caller and closes the screen, codes "125" and
				// "121" call logout2, and any other code shows return_msg as a toast.
				if (code.equals("0")) {
					Intent intent = new Intent();
					activity.setResult(1, intent);
					activity.finish();
				} else if (code.equals("125")
						|| code.equals("121")) {
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {
					ToastUtil.showShort(activity, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogUtils.showLoadingDialog(activity, "");
	}
}
