/*
 * Converts JSON array strings into lists of model objects for score items, ratings, comments and
 * rating summaries. Each parser walks the array in order and fills one object per element. On a
 * JSONException it prints the error and returns the elements already added. Several keys are
 * stored in fields whose names differ from the key.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.ClassInfo2;
import com.ixvito.joyschool.teacher.model.Comment;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreJson {

	public static ArrayList parseScoreItems(String rs) {
		ArrayList items = new ArrayList();
		try {
			JSONArray array = new JSONArray(rs);
			for (int i = 0; i < array.length(); i++) {
				Exam e = new Exam();
				JSONObject o = (JSONObject) array.opt(i);
				e.examId = o.getInt("item_id");
				e.subject = o.getString("item_name");
				// The optional-key test is a substring search over the serialized element, so
				// location is left unset unless mark_value appears in that text.
				if (o.toString().contains("mark_value")) {
					e.location = o.getString("mark_value");
				}
				items.add(e);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	public static List parseRatings(String rs) {
		List ratings = new ArrayList();
		try {
			JSONArray array = new JSONArray(rs);
			for (int i = 0; i < array.length(); i++) {
				Comment comment = new Comment();
				JSONObject o = (JSONObject) array.opt(i);
				comment.rateId = o
						.getInt("rate_id");
				comment.markAvg = o
						.getString("mark_avg");
				comment.content = o
						.getString("comment");
				comment.fromMember = o
						.getString("from_member");
				comment.parentName = o
						.getString("from_name");
				comment.targetName = o
						.getString("target_name");
				comment.targetUser = o
						.getString("target_user");
				comment.createTime = o
						.getString("create_time");
				// anonymous is read with getInt; a value that cannot be read as a number throws
				// and ends parsing at this element.
				comment.anonymousFlag = o
						.getInt("anonymous");
				// class_id is optional and is checked with the same substring test; when it is
				// absent, classId is not assigned here.
				if (o.toString().contains("class_id")) {
					comment.classId = o.getInt("class_id");
				}
				ratings.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ratings;
	}

	public static ArrayList parseComments(String rs) {
		ArrayList comments = new ArrayList();
		try {
			JSONArray array = new JSONArray(rs);
			for (int i = 0; i < array.length(); i++) {
				UserInfo user = new UserInfo();
				JSONObject o = (JSONObject) array.opt(i);
				// Comment fields go into UserInfo: content to name, create_by to email,
				// create_time to avatar, and true_name to phone.
				user.name = o
						.getString("content");
				user.email = o
						.getString("create_by");
				user.avatar = o
						.getString("create_time");
				user.phone = o
						.getString("true_name");
				comments.add(user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comments;
	}

	public static ArrayList parseRateSummaries(String rs) {
		ArrayList summaries = new ArrayList();
		try {
			JSONArray array = new JSONArray(rs);
			for (int i = 0; i < array.length(); i++) {
				ClassInfo2 classInfo = new ClassInfo2();
				JSONObject o = (JSONObject) array.opt(i);
				// Builds a per-target rating summary: target_user goes to grade, target_name to
				// className, rate_avg to headTeacher and rate_times to year, all read as strings.
				classInfo.grade = o.getString("target_user");
				classInfo.className = o.getString("target_name");
				classInfo.headTeacher = o.getString("rate_avg");
				classInfo.year = o.getString("rate_times");
				summaries.add(classInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return summaries;
	}
}
