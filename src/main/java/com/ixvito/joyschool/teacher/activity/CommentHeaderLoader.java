/*
 * Fetches the rating summary for the current school on a worker thread and hands it to the UI
 * through the activity's handler. It stores the reply's data fields on the activity, then sends
 * message 100, which CommentListHandler turns into the header views. A blank schoolId, a blank
 * response or a non-zero return code stops it without any message.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.RateApi;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONObject;

final class CommentHeaderLoader implements Runnable {
	final CommentListActivity activity;
	
	CommentHeaderLoader(CommentListActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		if (StringUtil.isBlank(activity.schoolId))
			return;
		RateApi api = new RateApi();
		String response = RateApi.getRateTarget(activity, activity.userId, activity.token, activity.schoolId);
		if (StringUtil.isBlank(response)) {
			return;
		}
		try {
			JSONObject responseObj = new JSONObject(response);
			JSONObject resultObj = responseObj.getJSONObject("result");
			String returnCode = resultObj.getString("return_code");
			if (returnCode.equals("0")) {
				JSONObject dataObj = new JSONObject(response).getJSONObject("data");
				// The fields land in activity fields with unrelated names: rate_avg in
				// studentName, rate_times in studentId, avatar in teacherId. CommentListHandler
				// reads them back by these names.
				activity.className = dataObj.getString("target_user");
				activity.subjectName = dataObj.getString("target_name");
				activity.studentName = dataObj.getString("rate_avg");
				activity.studentId = dataObj.getString("rate_times");
				activity.teacherId = dataObj.getString("avatar");
				// show comment header
				activity.handler.sendEmptyMessage(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
