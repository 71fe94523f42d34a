/*
 * Turns JSON array strings into lists of model objects, one object per array element, by copying
 * named keys into fields. Each parser catches JSONException, prints it, and returns whatever
 * elements were added before the failure. So a missing key in the third element yields a
 * two-element list, and input that is not a JSON array yields an empty one.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.Announcement;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.model.Member;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClassAndMemberJson {

	/**
	 * Parses a class list; the type selects which extra fields are read.
	 */
	public static ArrayList parseClasses(String rs, String type) {
		ArrayList classes = new ArrayList();
		try {
			JSONArray array = new JSONArray(rs);
			for (int i = 0; i < array.length(); i++) {
				ClassInfo cls = new ClassInfo();
				JSONObject o = (JSONObject) array.opt(i);
				cls.classId = o.getInt("class_id");
				cls.className = o
						.getString("class_name");
				cls.grade = o.getString("grade");
				cls.orgId = o.getInt("org_id");
				cls.schoolName = o
						.getString("org_name");
				cls.masterName = o
						.getString("master_name");
				cls.masterMobile = o
						.getString("master_phone");
				cls.startDate = o
						.getString("start_date");
				cls.endDate = o.getString("end_date");
				cls.districtCode = o
						.getString("district_code");
				// The test is a substring search over the element's serialized text rather than a
				// key lookup, so orgType is left unset when that text is absent.
				if (o.toString().contains(
						"org_type")) {
					cls.orgType = o
							.getString("org_type");
				}

				// type must be non-null; "join" adds the two counts, "select" adds group_id, and
				// "pick" or any other value adds nothing beyond the common fields.
				if (type.equals("join")) {
					cls.joinedCount = o.getInt("joined");
					cls.pendingCount = o.getInt("pending");
				} else if (type.equals("select")) {
					cls.groupId = o.getString("group_id");
				} else if (type.equals("pick")) {

				}
				classes.add(cls);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return classes;
	}

	public static List parseMembers(String rs) {
		System.out.println("String---" + rs);
		List members = new ArrayList();
		try {
			JSONArray array = new JSONArray(rs);
			for (int i = 0; i < array.length(); i++) {
				Member mb = new Member();
				JSONObject o = (JSONObject) array.opt(i);
				// Each of these keys is required: getString and getInt throw when one is missing,
				// which ends the loop for this element and all later ones.
				mb.uid = o.getString("uid");
				mb.name = o
						.getString("true_name");
				mb.type = o
						.getString("member_type");
				mb.state = o.getInt("state");
				mb.studentName = o
						.getString("student_name");
				mb.studentGender = o
						.getString("student_gender");
				mb.relation = o
						.getString("relation");
				mb.language = o
						.getString("language");
				mb.subject = o
						.getString("subject_code");
				mb.avatar = o
						.getString("avatar");
				mb.memberId = o
						.getString("member_id");
				mb.userId = o
						.getString("user_id");
				members.add(mb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return members;
	}

	public static List parseUsers(String rs) {
		List users = new ArrayList();
		try {
			JSONArray array = new JSONArray(rs);
			for (int i = 0; i < array.length(); i++) {
				Announcement blog = new Announcement();
				JSONObject o = (JSONObject) array.opt(i);
				// Each element's uid and true_name are stored in an Announcement's title and body.
				blog.title = o.getString("uid");
				blog.body = o
						.getString("true_name");
				users.add(blog);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return users;
	}
}
