/*
 * Syncs the class's score reports and flags them through message 105. The static
 * MainActivity.sForeground flag suppresses one notification: whichever path runs next clears it,
 * either removing an existing score tag or skipping the tag and message after a download. For
 * example, with a tag stored and the flag set, the tag is removed and no dot appears.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.ClassReportApi;
import com.ixvito.joyschool.teacher.parse.ReportParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoreSyncTask implements Runnable {

	final MainActivity activity;
	
	ScoreSyncTask(MainActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		List infos = activity.messageTagDao.queryTags(activity.classId, "score");
		if(infos.size() > 0) {
			if(MainActivity.sForeground) {
				MainActivity.sForeground = false;
				activity.removeTag(activity.classId, activity.accessToken, "score");
			} else {
				activity.handler.sendEmptyMessage(105);
			}
		} else {
			String json = new ClassReportApi().listReports(activity, activity.accessToken, activity.userId, activity.classId);
			if(json != null) {
				try {
					if(new JSONObject(json).optJSONObject("result").getString("return_code").equals("0")) {
						String array = new JSONObject(json).optJSONObject("data").getString("report");
						boolean result = false;
						// The literal string "null" marks an absent report array, and result then
						// stays false.
						if(!array.equals("null")) {
							List reports = ReportParser.parseReports(array, activity.classId);
							result = activity.scoreHomeworkStore.insertScores(reports);
						}
						// The download is inserted even when the flag suppresses the tag and the
						// message.
						if(MainActivity.sForeground) {
							MainActivity.sForeground = false;
						} else {
							if(result) {
								activity.saveTag(activity.classId, activity.accessToken, "score");
								activity.handler.sendEmptyMessage(105);
							}
                        }

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
