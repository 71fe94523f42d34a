/*
 * Builds JSON request bodies for the class evaluation service, posts each one through
 * HttpClient.post and returns the response string unparsed for the caller to read. Every method
 * starts from the same four session fields (client_type, platform, access_token and uid), adds its
 * own parameters, serializes the object and sends it to a fixed endpoint path. The methods share
 * no state and need no call order; the caller supplies uid and token from its own session on each
 * call. Most bodies are flat, but the two mark methods nest a target_array and an item_array so
 * that one endpoint can mark one-to-many in either direction.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络评价接口
 */
public final class EvalApi {

	/**
	 * 删除评价子项
	 */
	public static String removeEvalItem(Context context, String uid, String token, int item_id) {
		// Each call builds a fresh body. A put that throws is only logged by printStackTrace, and
		// the request is still sent with whatever fields were added before it.
		JSONObject jsObj = null;
		try {
			jsObj = new JSONObject();
			jsObj.put("client_type", "1302");
			jsObj.put("platform", 2100);
			jsObj.put("access_token", token);
			jsObj.put("uid", uid);
			jsObj.put("item_id", item_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		// The item to delete is named only by item_id. No class id travels with it, so the id
		// alone has to identify the item.
		String eval_item_remove_url = "http://203.0.113.10:81/eval/item/remove/";
		return HttpClient.post(context, eval_item_remove_url, jsObj.toString());
	}

	/**
	 * 根据班级id获取评价条目
	 */
	public static String listClassEvals(Context context, String uid, String token, int class_id,
			int order_type) {
		JSONObject jsObj = null;

		try {
			jsObj = new JSONObject();
			jsObj.put("client_type", "1302");
			jsObj.put("platform", 2100);
			jsObj.put("uid", uid);
			jsObj.put("access_token", token);
			jsObj.put("class_id", class_id);
			// order_type is forwarded as given. No range check is made here, so any int reaches
			// the endpoint.
			jsObj.put("order_type", order_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String eval_class_url = "http://203.0.113.10:81/eval/class/";
		return HttpClient.post(context, eval_class_url, jsObj.toString());
	}

	/**
	 * 根据条目类型和班级id获取评价条目
	 * 
	 * @param class_id
	 *            班级id
	 * @param item_type
	 *            条目类型
	 * @param target
	 *            评价目标的id
	 */
	public static String listEvalItems(Context context, String uid, String token, int class_id,
			int item_type, int target) {
		// target goes out as a JSON number here. listEvalItemsByWeek posts to the same list path
		// but sends target as a string and adds a week range.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("access_token", token);
			jsObject.put("platform", 2100);
			jsObject.put("uid", uid);
			jsObject.put("item_type", item_type);
			jsObject.put("class_id", class_id);
			jsObject.put("target", target);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new RequestFacade();
		String eval_item_list_url = "http://203.0.113.10:81/eval/item/list/";
		return HttpClient.post(context, eval_item_list_url, jsObject.toString());
	}

	/**
	 * 根据班级id和学生id获取一周内的评价条目
	 * 
	 * @param item_type
	 *            条目类型
	 * @param classId
	 *            班级id
	 * @param target
	 *            评价目标的id
	 * @param weekStart
	 *            一周的开始时间
	 * @param weekEnd
	 *            一周的结束时间
	 */
	public static String listEvalItemsByWeek(Context context, String uid, String token,
			int item_type, int classId, int target, String weekStart, String weekEnd) {
		JSONObject jsObj = null;
		try {
			jsObj = new JSONObject();
			jsObj.put("client_type", "1302");
			jsObj.put("platform", 2100);
			jsObj.put("access_token", token);
			jsObj.put("uid", uid);
			jsObj.put("item_type", item_type);
			jsObj.put("class_id", classId);
			// The target is converted to text, so 42 is sent as "42" rather than the number 42
			// that listEvalItems and listEvalStudents send.
			jsObj.put("target", String.valueOf(target));
			// weekStart and weekEnd are copied verbatim. Their format and their order are not
			// checked in this method.
			jsObj.put("week_start", weekStart);
			jsObj.put("week_end", weekEnd);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new RequestFacade();
		String eval_item_list_url = "http://203.0.113.10:81/eval/item/list/";
		return HttpClient.post(context, eval_item_list_url, jsObj.toString());
	}

	/***
	 * 更新评价子项
	 */
	public static String updateEvalItem(Context context, String uid, String token, int class_id,
			int item_id, String item_name) {
		// Only the name changes through this call. class_id and item_id select the item, and the
		// new text is sent as item_name.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("platform", 2100);
			jsObject.put("access_token", token);
			jsObject.put("uid", uid);
			jsObject.put("class_id", class_id);
			jsObject.put("item_name", item_name);
			jsObject.put("item_id", item_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String eval_item_update_url = "http://203.0.113.10:81/eval/item/update/";
		return HttpClient.post(context, eval_item_update_url, jsObject.toString());
	}

	/**
	 * 创建评价条目
	 * 
	 * @param class_id
	 *            班级id
	 * @param item_type
	 *            条目类型
	 * @param mark_type
	 *            评价类型
	 */
	public static String createEvalItem(Context context, String uid, String token, int class_id,
			int item_type, String item_name, int mark_type, String item_value) {
		// All seven caller values become top-level fields. item_value stays a JSON string even
		// when it holds digits, while mark_type is sent as a number.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("platform", 2100);
			jsObject.put("access_token", token);
			jsObject.put("uid", uid);
			jsObject.put("class_id", class_id);
			jsObject.put("item_type", item_type);
			jsObject.put("item_name", item_name);
			jsObject.put("mark_type", mark_type);
			jsObject.put("item_value", item_value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String eval_item_new_url = "http://203.0.113.10:81/eval/item/new/";
		return HttpClient.post(context, eval_item_new_url, jsObject.toString());
	}

	/**
	 * 给一个评价目标标记多个评价条目
	 * 
	 * @param item_type
	 *            评价类型
	 * @param target
	 *            评价目标的id
	 * @param item_array
	 *            评测细则数据：评测条目id、打分值、评测类型
	 */
	public static String markEvalItems(Context context, String uid, String token, int item_type,
			int target, ArrayList<Exam> item_array) {
		// Wraps the single target in a one-element array, e.g. target 12 gives [{"target":12}].
		// The body then has the same shape as the one markEvalTargets builds.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("target", target);
			jsonArray.put(jsonObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Adds one item_array entry per Exam, in list order. An empty list yields [], and the
		// request is still sent with no items.
		JSONArray jsonArr = new JSONArray();
		for (int i = 0; i < item_array.size(); i++) {
			JSONObject jsobj = new JSONObject();
			try {
				// Each entry takes examId as item_id, location as mark_value and score as
				// mark_type.
				jsobj.put("item_id", item_array.get(i).examId);
				jsobj.put("mark_value", item_array.get(i).location);
				jsobj.put("mark_type", item_array.get(i).score);
				jsonArr.put(jsobj);
			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
		JSONObject jsonOb = null;
		try {
			jsonOb = new JSONObject();
			jsonOb.put("client_type", "1302");
			jsonOb.put("platform", 2100);
			jsonOb.put("access_token", token);
			jsonOb.put("uid", uid);
			jsonOb.put("item_type", item_type);
			// In org.json, putting a null value removes the key. The body therefore carries no
			// comment field at all.
			jsonOb.put("comment", null);
			// Both arrays are nested as JSON arrays, not as strings, so the endpoint receives
			// structured lists.
			jsonOb.put("target_array", jsonArray);
			jsonOb.put("item_array", jsonArr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String eval_item_mark_url = "http://203.0.113.10:81/eval/item/mark/";
		return HttpClient.post(context, eval_item_mark_url, jsonOb.toString());
	}

	/**
	 * 给多个评价目标标记一个评价条目
	 * 
	 * @param item_type
	 *            评价类型
	 * @param target_array
	 *            评价目标的id
	 * @param item_id
	 *            评测条目id
	 * @param mark_value
	 *            打分值
	 * @param mark_type
	 *            评测类型
	 */
	public static String markEvalTargets(Context context, String uid, String token, int item_type,
			ArrayList<Integer> target_array, int item_id, String mark_value, int mark_type) {
		// Builds one object per target id in list order, e.g. [5, 7] becomes
		// [{"target":5},{"target":7}]. An empty list gives an empty target_array.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < target_array.size(); i++) {
			JSONObject jsObj = new JSONObject();
			try {
				jsObj.put("target", target_array.get(i));
				jsonArray.put(jsObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The single item is wrapped in a one-element array. The mark endpoint therefore gets the
		// same item_array structure that markEvalItems sends.
		JSONArray jsSArr = new JSONArray();
		JSONObject jsObject = new JSONObject();
		try {
			jsObject.put("item_id", item_id);
			jsObject.put("mark_value", mark_value);
			jsObject.put("mark_type", mark_type);
			jsSArr.put(jsObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONObject jsObj = null;
		try {
			jsObj = new JSONObject();
			jsObj.put("client_type", "1302");
			jsObj.put("platform", 2100);
			jsObj.put("access_token", token);
			jsObj.put("uid", uid);
			jsObj.put("item_type", item_type);
			// As in markEvalItems, the null removes the comment key instead of sending a JSON
			// null.
			jsObj.put("comment", null);
			jsObj.put("target_array", jsonArray);
			jsObj.put("item_array", jsSArr);
		} catch (Exception e) {
			e.printStackTrace();

		}

		new RequestFacade();
		String eval_item_mark_url = "http://203.0.113.10:81/eval/item/mark/";
		return HttpClient.post(context, eval_item_mark_url, jsObj.toString());
	}

	/**
	 * 获取一周评价条目的详细信息
	 * 
	 * @param targetId
	 *            评价目标的id
	 */
	public static String getWeeklyEvalItems(Context context, String uid, String feed, int targetId) {
		// The feed parameter is what goes out as access_token. Only the target id narrows this
		// query; no class, item type or week fields are sent.
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("client_type", "1302");
			object.put("platform", 2100);
			object.put("access_token", feed);
			object.put("uid", uid);
			object.put("target", String.valueOf(targetId));
		} catch (Exception e) {
			e.printStackTrace();

		}

		new RequestFacade();
		String eval_item_week_url = "http://203.0.113.10:81/eval/item/list/week/";
		return HttpClient.post(context, eval_item_week_url, object.toString());
	}

	/**
	 * 获取评价学生的评论信息
	 */
	public static String getEvalComments(Context context, String uid, String feed, int item_type,
			int targetId) {
		// Selects comments by item type and target. As in updateEvalComment, the target is sent as
		// a string, so 7 becomes "7".
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("client_type", "1302");
			object.put("platform", 2100);
			object.put("access_token", feed);
			object.put("uid", uid);
			object.put("item_type", item_type);
			object.put("target", String.valueOf(targetId));
		} catch (Exception e) {
			e.printStackTrace();

		}

		new RequestFacade();
		String eval_comment_url = "http://203.0.113.10:81/eval/comment/get/";
		return HttpClient.post(context, eval_comment_url, object.toString());
	}

	/**
	 * 获取评价学生
	 * 
	 * @param class_id
	 *            班级
	 * @param target
	 *            评价目标的id
	 */

	public static String listEvalStudents(Context context, String uid, String access_token,
			int item_type, int class_id, int target) {
		// Sends the same fields as listEvalItems but to the student path. Here target stays a
		// number.
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("client_type", "1302");
			jsonObj.put("platform", 2100);
			jsonObj.put("access_token", access_token);
			jsonObj.put("uid", uid);
			jsonObj.put("item_type", item_type);
			jsonObj.put("class_id", class_id);
			jsonObj.put("target", target);
		} catch (Exception e) {
			e.printStackTrace();

		}
		new RequestFacade();
		String eval_student_url = "http://203.0.113.10:81/eval/student/";
		return HttpClient.post(context, eval_student_url, jsonObj.toString());
	}

	/**
	 * 更新评价内容
	 */
	public static String updateEvalComment(Context context, String uid, String token, int item_type,
			int target, String comment) {
		// The comment text goes under the key content. A null comment removes that key, so the
		// body then holds only the identifying fields.
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("client_type", "1302");
			jo.put("platform", 2100);
			jo.put("access_token", token);
			jo.put("uid", uid);
			jo.put("item_type", item_type);
			jo.put("target", String.valueOf(target));
			jo.put("content", comment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String eval_comment_update_url = "http://203.0.113.10:81/eval/comment/update/";
		return HttpClient.post(context, eval_comment_update_url, jo.toString());
	}

	/**
	 * 根据评价班级id获取所属班级屏蔽评价信息
	 */
	public static String listEvalProps(Context context, String uid, String token, int class_id) {
		// Only class_id selects the settings. The result comes back as the raw response string.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("platform", 2100);
			jsObject.put("access_token", token);
			jsObject.put("uid", uid);
			jsObject.put("class_id", class_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String eval_prop_list_url = "http://203.0.113.10:81/eval/prop/list/";
		return HttpClient.post(context, eval_prop_list_url, jsObject.toString());
	}

	/**
	 * 更新评价推送屏蔽信息
	 */

	public static String updateEvalProp(Context context, String uid, String token, int class_id,
			int eval_push) {
		// eval_push is forwarded as an int with no validation of its value here.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("platform", 2100);
			jsObject.put("access_token", token);
			jsObject.put("uid", uid);
			jsObject.put("class_id", class_id);
			jsObject.put("eval_push", eval_push);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String eval_prop_update_url = "http://203.0.113.10:81/eval/prop/update/";
		return HttpClient.post(context, eval_prop_update_url, jsObject.toString());
	}

	/**
	 * 获取评价简报信息
	 */
	public static String listEvalFeedback(Context context, String uid, String token, int class_id,
			int offset, int pagesize) {
		// offset and pagesize are forwarded unchanged. Callers move offset forward themselves
		// between calls to page through the feedback.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("platform", 2100);
			jsObject.put("access_token", token);
			jsObject.put("uid", uid);
			jsObject.put("class_id", class_id);
			jsObject.put("offset", offset);
			jsObject.put("pagesize", pagesize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new RequestFacade();
		String eval_feedback_list_url = "http://203.0.113.10:81/eval/feedback/list/";
		return HttpClient.post(context, eval_feedback_list_url, jsObject.toString());
	}

}
