/*
 * Maps JSON arrays into teacher-side models: system messages into Message2, roles into a set of
 * strings, organisation properties into Course objects and teacher records into Contact objects.
 * Every method parses the whole text as one array and reads fixed keys from each element in order.
 * On JSONException it prints the trace and returns the partly filled collection.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.Contact;
import com.ixvito.joyschool.teacher.model.Course;
import com.ixvito.joyschool.teacher.model.Message2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TeacherParser {

	public static ArrayList parseMessages(String message, String studentId) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(message);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Message2 curMsg = new Message2();
				JSONObject cur = (JSONObject) array.opt(i);
				// The message id is suffixed with the student id, so the same message gets a
				// distinct key per student. For example, id "42" with studentId "s7" becomes
				// "42-s7".
				curMsg.sysMsgId = cur.getString("id") + "-" + studentId;
				curMsg.title = cur.getString("title");
				curMsg.content = cur.getString("content");
				curMsg.stat = cur.getString("stat");
				curMsg.clientType = cur.getString("client_type");
				curMsg.platform = cur.getString("platform");
				curMsg.extVer = cur.getString("ext_ver");
				curMsg.createTime = cur.getString("create_time");
				curMsg.uids = cur.getString("uids");
				curMsg.classes = cur.getString("classes");
				curMsg.orgs = cur.getString("orgs");
				ret.add(curMsg);
			}
			return ret;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static Set parseRoles(String response) {
		// A HashSet drops duplicate roles and keeps no order, so roles "a", "a", "b" give a set of
		// two.
		Set ret = new HashSet();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject cur = (JSONObject) array.opt(i);
				String role = cur.getString("role");
				ret.add(role);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static ArrayList parseOrgProperties(String response) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Course orgProp = new Course();
				JSONObject cur = (JSONObject) array.opt(i);
				// org_id must be numeric because it is read with getInt into the credit field. The
				// other three properties are stored as strings.
				orgProp.credit = cur.getInt("org_id");
				orgProp.courseName = cur.getString("prop_name");
				orgProp.teacherName = cur.getString("prop_value");
				orgProp.room = cur.getString("prop_desc");
				ret.add(orgProp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static ArrayList parseTeachers(String response) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Contact curTeacher = new Contact();
				JSONObject cur = (JSONObject) array.opt(i);
				// Teacher keys go into Contact fields with unrelated names, for example uid into
				// address and gender into email. Code reading these objects must follow this
				// mapping.
				curTeacher.address = cur.getString("uid");
				curTeacher.name = cur.getString("true_name");
				curTeacher.phone = cur.getString("screen_name");
				curTeacher.remark = cur.getString("language");
				curTeacher.wechat = cur.getString("subject_code");
				curTeacher.email = cur.getString("gender");
				ret.add(curTeacher);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
