/*
 * Runs a request for the subject class screen in one of two modes: 0 fetches the subject list, and
 * 1 creates the activity's selected subject. A loading dialog covers the request. The reply is
 * JSON whose result object carries return_code and return_msg. Code 0 succeeds, 125 or 121 log the
 * user out, and any other code shows return_msg as a toast. A successful create clears the list
 * and refetches in mode 0, so the screen reloads from the server.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.AppApi;
import com.ixvito.joyschool.teacher.model.Credential;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class SubjectClassLoadTask extends AsyncTask<Object, Object, Object> {
	private int mode = 0;
  final SubjecClassActivity activity;

	public SubjectClassLoadTask(SubjecClassActivity activity, int mode) {
    this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		DialogUtils.showLoadingDialog(activity, "");
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String response = null;
		// Any mode other than 0 or 1 sends nothing and leaves the response null.
		if (mode == 0) {
			new AppApi();
			response = AppApi.getSubjectList(activity, activity.accessToken, activity.userId, activity.classId);
		} else if (mode == 1) {
			new AppApi();
			response = AppApi.createSubject(activity, activity.accessToken, activity.userId, activity.classId, activity.selectedSubject);
		}
		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		super.onPostExecute(response);
		DialogUtils.dismissLoadingDialog();
		if (!StringUtil.isBlank(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONObject resultObj = obj.optJSONObject("result");
				String resultStr = resultObj.getString("return_code");
				String resultMsg = resultObj.getString("return_msg");
				if (resultStr.equals("0")) {
					if (mode == 0) {
						JSONObject dataObj = new JSONObject(response).optJSONObject("data");
						String subjectArrayData = dataObj.getString("subject_array");
						ArrayList<Credential> list = null;
						// A blank subject_array string, or a parse that yields nothing, leaves the
						// list as it was, but the adapter is still notified below.
						if (!StringUtil.isBlank(subjectArrayData)) {
							list = ResponseJson.parseSubjects(subjectArrayData);
						}
						if (list != null && list.size() > 0) {
							// Entries are appended, not replaced; the create path clears the list
							// before it refetches.
							activity.classes.addAll(list);
						}
						activity.adapter.notifyDataSetChanged();
					} else if (mode == 1) {
						// Clearing first keeps the follow-up mode 0 fetch from appending onto the
						// old entries.
						activity.classes.clear();
						activity.loadClasses(0);
					}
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
