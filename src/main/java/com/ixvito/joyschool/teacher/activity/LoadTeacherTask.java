/*
 * Fetches the organization's teachers for GetTeacherActivity, appends the parsed entries to
 * activity.teachers and notifies the adapter. A loading dialog is shown before the request and
 * dismissed after it. With no network the canned no-network response is handled like a server
 * reply. Codes 121 and 125 log the user out and other non-zero codes are toasted. A JSON error is
 * printed and leaves the list as it was.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.model.Announcement;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class LoadTeacherTask extends AsyncTask<String, Integer, String> {
	
	final GetTeacherActivity activity;

	LoadTeacherTask(GetTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(String... params) {
		if (NetworkUtil.isNetworkAvailable(this.activity)) {
			return new ClassApi().getOrgTeachers(this.activity, this.activity.accessToken, this.activity.userId, this.activity.orgId);
		} else {
			return ResponseJson.noNetworkResponse(this.activity);
		}
	}

	@Override
	protected final void onPostExecute(String response) {
		super.onPostExecute(response);
		DialogUtils.dismissLoadingDialog();

		if (response != null) {
			try {
				// getJSONObject throws when "result" is missing, unlike the optJSONObject calls in
				// the homework tasks; the catch below handles it.
				String returnCode = (new JSONObject(response)).getJSONObject("result")
						.getString("return_code");
				String returnMsg = (new JSONObject(response)).getJSONObject("result")
						.getString("return_msg");
				
				if (returnCode.equals("0")) {
					// A missing "data" object or "teacher" key throws here and nothing is added to
					// the list.
					String teacherArray = (new JSONObject(response)).getJSONObject("data")
							.getString("teacher");
					
					// When the teacher string is blank the list is left unchanged and the adapter
					// is not notified.
					if (!StringUtil.isBlank(teacherArray)) {
						List<Announcement> parsed = ClassAndMemberJson.parseUsers(teacherArray);
						activity.teachers.addAll(parsed);
						
						for (int i = 0; i < activity.teachers.size(); i++) {
							if (parsed.get(i).title.equals(activity.accessToken)) {
								activity.teachers.remove(i);
							}
						}
						activity.adapter.notifyDataSetChanged();
					}
				} else {
					if (returnCode.equals("125") || returnCode.equals("121")) {
						AppUtils.logout2(activity, activity.preferenceStore);
					} else {
						ToastUtil.showShort(activity, returnMsg);
					}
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
