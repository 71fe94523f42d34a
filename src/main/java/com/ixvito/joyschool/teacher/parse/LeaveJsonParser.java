/*
 * Turns a JSON array text of leave requests into a raw ArrayList of LeaveRequest objects, each
 * holding a nested list of Reminder entries that parseLeaveDates builds from the leave_dates
 * string. Parse errors are printed and swallowed, so callers get a list that may be shorter than
 * the input.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.LeaveRequest;
import com.ixvito.joyschool.teacher.model.Reminder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析与请假申请相关的Json字符串.
 */
public final class LeaveJsonParser {

	/**
	 * The classType argument is copied into every record's classId instead of being read from the
	 * JSON. A missing key stops the loop and returns the records added so far.
	 */
	public static ArrayList parseLeaveRecords(int classType, String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				LeaveRequest obj = new LeaveRequest();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				obj.classId = classType;
				obj.leaveId = jsonObj.getString("leave_id");
				obj.applicant = jsonObj.getString("applicant");
				obj.leaveType = jsonObj.getString("leave_type");
				obj.days = jsonObj.getString("days");
				obj.desc = jsonObj.getString("desc");
				obj.createTime = jsonObj.getString("create_time");
				obj.state = jsonObj.getString("recip_stat");
				obj.datesTotal = jsonObj.getInt("dates_total");
				// datesTotal comes from its own key and is not checked against the size of this
				// list.
				obj.dates = parseLeaveDates(jsonObj.getString("leave_dates"));

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	private static ArrayList parseLeaveDates(String json) {
		ArrayList result = new ArrayList();

		// The literal text null gives an empty list. A malformed array is caught here, so the
		// leave record is still added with a partial list.
		if (!"null".equals(json)) {

			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(json);

				for (int i = 0; i < jsonArray.length(); i++) {
					Reminder obj = new Reminder();
					JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
					obj.text = jsonObj.getString("leave_date");
					obj.time = jsonObj.getString("duration_type");

					result.add(obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
