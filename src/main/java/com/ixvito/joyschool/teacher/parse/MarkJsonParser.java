/*
 * Each public method parses a JSON array text of mark-related rows into a raw ArrayList, filling
 * reused model classes whose field names do not match the JSON keys, so the key-to-field mapping
 * in each method is the contract. parseEvaluations is the only method that nests: it hands the
 * feedback_array string to parseFeedbackItems. Every method catches JSONException, prints it and
 * returns whatever it collected before the failing row.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.Address;
import com.ixvito.joyschool.teacher.model.BehaviorRecord;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.model.Feedback;
import com.ixvito.joyschool.teacher.model.Notification2;
import com.ixvito.joyschool.teacher.model.Ranking;
import com.ixvito.joyschool.teacher.model.Task;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析与评分项目相关的Json字符串.
 */
public final class MarkJsonParser {

	/**
	 * class_student_id goes into type and student_name into title, while the two mark totals are
	 * kept as strings in content and sender.
	 */
	public static ArrayList parseStudentMarks(String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Notification2 obj = new Notification2();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				obj.type = jsonObj.getInt("class_student_id");
				obj.title = jsonObj.getString("student_name");
				obj.content = jsonObj.getString("mark_total");
				obj.sender = jsonObj.getString("mark_total_week");
				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * forClass is only compared with 3503, and for any other value location keeps the model's
	 * default.
	 */
	public static ArrayList parseMarkItems(String json, int forClass) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Exam obj = new Exam();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				obj.examId = jsonObj.getInt("item_id");
				obj.subject = jsonObj.getString("item_name");
				obj.examDate = jsonObj.getString("item_value");
				// mark_type is read as an int into score, while item_value lands in examDate.
				obj.score = jsonObj.getInt("mark_type");
				// the mark value is only present for this request type
				if (forClass == 3503) {
					obj.location = jsonObj.getString("mark_value");
				}
				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static ArrayList parseEvaluations(String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				BehaviorRecord obj = new BehaviorRecord();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				obj.evalId = jsonObj.getInt("eval_id");
				obj.itemId = jsonObj.getInt("item_id");
				obj.itemName = jsonObj.getString("item_name");
				obj.itemValue = jsonObj.getString("item_value");
				obj.time = jsonObj.getString("mark_time");
				obj.type = jsonObj.getInt("mark_type");
				obj.score = jsonObj.getString("mark_value");
				// A malformed feedback_array is caught inside parseFeedbackItems, so the
				// evaluation is still added with a partial list. A blank one leaves feedbacks null
				// rather than empty.
				obj.feedbacks = parseFeedbackItems(jsonObj
						.getString("feedback_array"));

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Each row's week_start, week_end and mark_avg are stored as strings in the province, city and
	 * street fields of an Address.
	 */
	public static ArrayList parseWeekAverages(String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Address obj = new Address();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				obj.province = jsonObj.getString("week_start");
				obj.city = jsonObj.getString("week_end");
				obj.street = jsonObj.getString("mark_avg");

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * feedback_type goes into respondType and mark_type into type. mark_value is read as an int
	 * here, unlike in parseEvaluations, where it is kept as a string.
	 */
	public static ArrayList parseFeedbacks(String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Feedback obj = new Feedback();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				obj.feedbackId = jsonObj.getInt("feedback_id");
				obj.time = jsonObj.getString("feedback_time");
				obj.respondType = jsonObj.getInt("feedback_type");
				obj.itemName = jsonObj.getString("item_name");
				obj.type = jsonObj.getInt("mark_type");
				obj.count = jsonObj.getInt("mark_value");
				obj.respondName = jsonObj.getString("parent");
				obj.student = jsonObj.getString("student");

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * class_id is stored in position and prop_value in points, so callers read those fields for
	 * the class and its value.
	 */
	public static ArrayList parseClassProperties(String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Ranking obj = new Ranking();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				obj.position = jsonObj.getInt("class_id");
				obj.name = jsonObj.getString("prop_name");
				obj.points = jsonObj.getInt("prop_value");

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns null, not an empty list, when StringUtil.isBlank reports the input blank, so users
	 * of the feedbacks field must check for null.
	 */
	private static ArrayList parseFeedbackItems(String json) {
		ArrayList result = null;

		if (!StringUtil.isBlank(json)) {
			result = new ArrayList();
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(json);

				for (int i = 0; i < jsonArray.length(); i++) {
					Task obj = new Task();
					JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
					obj.taskId = jsonObj.getInt("feedback_id");
					obj.title = jsonObj.getString("parent");
					obj.detail = jsonObj.getString("create_time");
					obj.priority = jsonObj.getInt("feedback_type");

					result.add(obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
