/*
 * Converts JSON arrays about check-ins into model lists: students and attenders into ServerConfig
 * objects, check-in records into Checkin, and per-type summaries into Album2 objects. Each
 * summary's photos list holds attenders taken from a nested array. The summary parser reads that
 * nested array as a string field and hands it to the private attender parser, which parses it as
 * its own JSON array. Each method catches JSONException, prints it, and returns what it built
 * before the failure.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.Album2;
import com.ixvito.joyschool.teacher.model.Checkin;
import com.ixvito.joyschool.teacher.model.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckinParser {

	public static ArrayList parseStudents(String response) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				ServerConfig curStudent = new ServerConfig();
				JSONObject cur = (JSONObject) array.opt(i);
				curStudent.host = cur.getString("student_id");
				curStudent.path = cur.getString("student_name");
				// Every student gets this same fixed protocol string, which comes from no response
				// key.
				curStudent.protocol = "3200";
				ret.add(curStudent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static List parseCheckins(int classId, String response) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Checkin curCheckin = new Checkin();
				JSONObject cur = (JSONObject) array.opt(i);
				// classId comes from the caller, not the response, so every record in the returned
				// list carries the same class.
				curCheckin.classId = classId;
				curCheckin.checkinId = cur.getInt("checkin_id");
				curCheckin.checkinTitle = cur.getString("checkin_title");
				curCheckin.subjectId = cur.getString("subject_id");
				curCheckin.subjectName = cur.getString("subject_name");
				curCheckin.createTime = cur.getString("create_time");
				curCheckin.leaveCount = cur.getString("leave_count");
				curCheckin.absentCount = cur.getString("absent_count");
				ret.add(curCheckin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static ArrayList parseAttenders(String response) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				ServerConfig curAttender = new ServerConfig();
				JSONObject cur = (JSONObject) array.opt(i);
				// Prints each raw element to standard output before mapping it.
				System.out.println(cur);
				curAttender.host = cur.getString("attender_id");
				curAttender.path = cur.getString("attender_name");
				curAttender.protocol = cur.getString("checkin_type");
				curAttender.port = cur.getString("attender_type");
				ret.add(curAttender);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static ArrayList parseCheckinSummaries(String response) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Album2 curSum = new Album2();
				JSONObject cur = (JSONObject) array.opt(i);
				curSum.title = cur.getString("checkin_type");
				curSum.cover = cur.getString("checkin_total");
				// The nested array arrives as text under checkin_array and is parsed a second time
				// by parseCheckinAttenders.
				String checkinArray = cur.getString("checkin_array");
				// The inner parser catches its own JSONException. A malformed nested array
				// therefore leaves this summary with an empty or partial attender list while the
				// outer loop continues.
				ArrayList checkinAttenders = parseCheckinAttenders(checkinArray);
				curSum.photos = checkinAttenders;
				ret.add(curSum);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static ArrayList parseCheckinAttenders(String checkinArray) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(checkinArray);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				ServerConfig curAttender = new ServerConfig();
				JSONObject cur = (JSONObject) array.opt(i);
				curAttender.host = cur.getString("attender_id");
				curAttender.path = cur.getString("attender_name");
				// Unlike parseAttenders, protocol is left unset here, because nested entries are
				// not read for checkin_type.
				curAttender.port = cur.getString("attender_type");
				ret.add(curAttender);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
