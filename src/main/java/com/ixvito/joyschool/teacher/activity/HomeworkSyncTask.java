/*
 * Fetches the class's homework notices and flags them with notice dot 4 through message 104. An
 * existing homework tag for the class skips the request and just sends 104. A download is stored,
 * tagged and announced only when the notice array is non-blank and insertHomeworks reports
 * success; otherwise nothing is sent.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.ClassReportApi;
import com.ixvito.joyschool.teacher.parse.ReportParser;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class HomeworkSyncTask implements Runnable {

	final MainActivity activity;
	
	HomeworkSyncTask(MainActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		// Tags are looked up per class, so after switching class this query misses and a fresh
		// download follows.
		List infos = activity.messageTagDao.queryTags(activity.classId, "homework");
		if(infos.size() > 0) {
			activity.handler.sendEmptyMessage(104);
		} else {
			String json = new ClassReportApi().listHomeworks(activity, activity.accessToken, activity.userId, activity.classId);
			if(json != null) {
				try {
					if(new JSONObject(json).optJSONObject("result").getString("return_code").equals("0")) {
						String array = new JSONObject(json).optJSONObject("data").getString("notice_array");
						boolean result = false;
						if(!StringUtil.isBlank(array)) {
							List homeworks = ReportParser.parseNotices(array, activity.classId);
							result = activity.scoreHomeworkStore.insertHomeworks(homeworks);
						}
						if(result) {
							activity.saveTag(activity.classId, activity.accessToken, "homework");
							activity.handler.sendEmptyMessage(104);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
