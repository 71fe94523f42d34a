/*
 * Sends homework notice requests (list, per-notice statistics, creation and removal) as JSON
 * bodies posted through HttpClient.post, and returns the raw response. Each body starts from the
 * shared client_type, platform, access_token and uid fields. createHomework is the one method that
 * turns caller lists into JSON arrays, and it casts their elements to Expression and Attachment,
 * so callers must fill the lists with those types. removeHomework wraps a single notice id in an
 * array field. The methods share no state and can be called in any order.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.model.Attachment;
import com.ixvito.joyschool.teacher.model.Expression;
import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业
 */
public final class HomeworkApi {

	/**
	 * 通知列表
	 */
	public static String listHomework(Context context, String uid, String token, int class_id,
			int offset, int pagesize) {
		// offset and pagesize are forwarded unchanged for paging through the class's notices.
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
		String class_homework_list_url = "http://203.0.113.10:81/class/homework/list/";
		return HttpClient.post(context, class_homework_list_url, jsObject.toString());
	}

	/**
	 * 通知详情
	 */
	public static String getHomeworkStat(Context context, String uid, String token, int class_id,
			String noticeid) {
		// The notice id is a string parameter and is sent as a JSON string under notice_id.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("platform", 2100);
			jsObject.put("access_token", token);
			jsObject.put("uid", uid);
			jsObject.put("class_id", class_id);
			jsObject.put("notice_id", noticeid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String class_homework_stat_url = "http://203.0.113.10:81/class/homework/stat/";
		return HttpClient.post(context, class_homework_stat_url, jsObject.toString());
	}

	/**
	 * 创建一个新的作业通知
	 */
	public static String createHomework(Context context, String uid, String ver, List classidlist,
			List explist, int showname, List attachlist, String subject_id, int notice_type) {
		// Copies class ids into classid_array in list order, e.g. [3, 4] becomes [3,4]. A null or
		// empty list still sends [] instead of leaving the field out.
		JSONArray json;

		if (classidlist != null && classidlist.size() > 0) {
			json = new JSONArray();
			for (int i = 0; i < classidlist.size(); i++) {
				json.put(classidlist.get(i));
			}
		} else {
			json = new JSONArray();
		}

		JSONArray body;
		if (explist != null && explist.size() > 0) {
			body = new JSONArray();
			for (int i = 0; i < explist.size(); i++) {
				// Every element must be an Expression, or the cast throws ClassCastException and
				// aborts the call. Its name, code and url fill lang, the title key and content.
				Expression obj = (Expression) explist.get(i);
				JSONObject bj = new JSONObject();
				try {
					bj.put("lang", obj.name);
					bj.put("title   ", obj.code);
					bj.put("content", obj.url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The object is appended even when a put failed, so body_array keeps exactly one
				// entry per expression.
				body.put(bj);
			}
		} else {
			body = new JSONArray();
		}

		JSONArray attac;
		if (attachlist != null && attachlist.size() > 0) {
			attac = new JSONArray();
			for (int i = 0; i < attachlist.size(); i++) {
				// Every element must be an Attachment. Its name, order, path, type and size become
				// one object per file, kept in list order.
				Attachment obj = (Attachment) attachlist.get(i);
				JSONObject atc = new JSONObject();
				try {
					atc.put("name", obj.fileName);
					atc.put("order", obj.fileOrder);
					atc.put("path", obj.url);
					atc.put("type", obj.type);
					atc.put("size", obj.fileSize);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each attachment object is appended whether or not its puts succeeded, so
				// attach_array length matches the list.
				attac.put(atc);
			}
		} else {
			attac = new JSONArray();
		}

		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("platform", 2100);
			jsObject.put("uid", uid);
			// ver carries the session token and is sent as access_token. showname travels further
			// down as attach_flag.
			jsObject.put("access_token", ver);
			jsObject.put("subject_id", subject_id);
			jsObject.put("classid_array", json);
			jsObject.put("body_array", body);
			jsObject.put("attach_flag", showname);
			jsObject.put("attach_array", attac);
			jsObject.put("notice_type", notice_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String class_homework_new_url = "http://203.0.113.10:81/class/homework/new/";
		return HttpClient.post(context, class_homework_new_url, jsObject.toString());
	}

	/**
	 * 删除通知
	 */
	public static String removeHomework(Context context, String uid, String ver, int classid,
			String id) {
		// A blank id, as judged by StringUtil.isBlank, gives an empty noticeid_array, and the
		// request still goes out naming no notice. Otherwise the id is wrapped alone, e.g. "88"
		// becomes ["88"].
		JSONArray json;

		if (StringUtil.isBlank(id)) {
			json = new JSONArray();
		} else {
			json = new JSONArray();
			json.put(id);
		}

		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("platform", 2100);
			jsObject.put("access_token", ver);
			jsObject.put("uid", uid);
			jsObject.put("class_id", classid);
			jsObject.put("noticeid_array", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String class_homework_remove_url = "http://203.0.113.10:81/class/homework/remove/";
		return HttpClient.post(context, class_homework_remove_url, jsObject.toString());
	}

	/**
	 * 获取通知提交详情
	 */
	public static String getHomeworkSubmitStat(Context context, String uid, String ver,
			int class_id, String notice_id) {
		// Sends the same fields as getHomeworkStat, including notice_id as a string, but posts
		// them to the submit stat path.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("platform", 2100);
			jsObject.put("access_token", ver);
			jsObject.put("uid", uid);
			jsObject.put("class_id", class_id);
			jsObject.put("notice_id", notice_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String class_homework_submit_stat_url = "http://203.0.113.10:81/class/homework/submit/stat/";
		return HttpClient.post(context, class_homework_submit_stat_url, jsObject.toString());

	}
}
