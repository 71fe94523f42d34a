/*
 * Builds Attendance report lists and Homework2 notice lists from JSON array text, stamping each
 * item with the classId the caller passes in. Parsing stops at the first JSONException, which is
 * printed, and the items built so far are returned.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.Attendance;
import com.ixvito.joyschool.teacher.model.Homework2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportParser {

	public static List parseReports(String response, int classId) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Attendance curReport = new Attendance();
				JSONObject cur = (JSONObject) array.opt(i);
				curReport.classId = classId;
				// report_id is read as a string and converted with Integer.parseInt. A non-numeric
				// value such as "12a" throws NumberFormatException, which is not caught here and
				// leaves the method.
				curReport.reportId = Integer.parseInt(cur.getString("report_id"));
				curReport.reportTitle = cur.getString("report_title");
				curReport.effectTime = cur.getString("effect_time");
				curReport.createTime = cur.getString("create_time");
				ret.add(curReport);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static List parseNotices(String response, int classId) {
		List ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Homework2 curNotice = new Homework2();
				JSONObject cur = (JSONObject) array.opt(i);
				curNotice.classId = classId;
				curNotice.noticeId = cur.getString("notice_id");
				curNotice.subjectId = cur.getString("subject_id");
				curNotice.subjectName = cur.getString("subject_name");
				curNotice.createTime = cur.getString("create_time");
				curNotice.createDay = cur.getString("create_day");
				// body_array and attach_array are stored as raw strings, not parsed into nested
				// lists.
				curNotice.bodyArray = cur.getString("body_array");
				curNotice.attachFlag = cur.getString("attach_flag");
				curNotice.attachArray = cur.getString("attach_array");
				curNotice.replyStat = cur.getString("reply_stat");
				curNotice.signStat = cur.getString("sign_stat");
				ret.add(curNotice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
