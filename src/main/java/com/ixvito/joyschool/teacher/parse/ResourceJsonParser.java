/*
 * Parses JSON array texts for shared notice content into raw ArrayLists: notice detail rows, their
 * text entries, attachment files, class infos, plain names and submission attachments.
 * parseNoticeDetails stores every field as a string, numbers included, and leaves nested arrays
 * unparsed. Each method catches JSONException, prints it and returns the rows collected before the
 * failure.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.Attachment;
import com.ixvito.joyschool.teacher.model.Expression;
import com.ixvito.joyschool.teacher.model.Grade;
import com.ixvito.joyschool.teacher.model.Homework2;
import com.ixvito.joyschool.teacher.model.Reply;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析与公共信息相关的Json字符串.
 */
public final class ResourceJsonParser {

	/**
	 * The noticeType argument (the caller's class id) is copied into every element's classId.
	 * Nested arrays such as body_array and attach_array are kept as raw strings.
	 */
	public static ArrayList parseNoticeDetails(int noticeType, String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Homework2 obj = new Homework2();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				obj.classId = noticeType;
				obj.noticeId = jsonObj.getString("notice_id");
				obj.noticeType = jsonObj.getString("notice_type");
				obj.subjectId = jsonObj.getString("subject_id");
				obj.subjectName = jsonObj.getString("subject_name");
				obj.createTime = jsonObj.getString("create_time");
				obj.createDay = jsonObj.getString("create_day");
				obj.bodyArray = jsonObj.getString("body_array");
				obj.attachFlag = jsonObj.getString("attach_flag");
				obj.attachArray = jsonObj.getString("attach_array");
				obj.classidArray = jsonObj.getString("classid_array");
				obj.replyStat = jsonObj.getString("reply_stat");
				obj.signStat = jsonObj.getString("sign_stat");
				// submit_stat is stored under submitCount.
				obj.submitCount = jsonObj.getString("submit_stat");
				obj.submitAttachArray = jsonObj.getString("submit_attach_array");

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns null, not an empty list, when the input is blank, so callers must handle both null
	 * and empty results.
	 */
	public static ArrayList parseNoticeTexts(String json) {
		ArrayList result = null;
		if (StringUtil.isBlank(json)) {
			return result;
		}

		result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Expression obj = new Expression();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				// lang, title and content go into the name, code and url fields of an Expression.
				obj.name = jsonObj.getString("lang");
				obj.code = jsonObj.getString("title");
				obj.url = jsonObj.getString("content");

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * When isSubmited is true, each row must also carry submit_id, title, audio_length and
	 * create_time. A missing one aborts the loop, so that row and all later rows are dropped.
	 */
	public static ArrayList parseAttachments(String json, boolean isSubmited) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Attachment obj = new Attachment();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				/* submit only */
				if (isSubmited) {
					obj.submitId = jsonObj.getString("submit_id");
					obj.title = jsonObj.getString("title");
					obj.audioLength = jsonObj.getString("audio_length");
					obj.createTime = jsonObj.getString("create_time");
				}
				/* attachments files */
				obj.fileName = jsonObj.getString("name");
				// fileorder, path and size are kept as strings in fileOrder, url and fileSize.
				obj.fileOrder = jsonObj.getString("fileorder");
				obj.url = jsonObj.getString("path");
				obj.fileSize = jsonObj.getString("size");
				obj.type = jsonObj.getString("type");

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static ArrayList parseClassInfos(String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Grade obj = new Grade();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				// class_id is an int stored in value, with class_name in label and grade_name in
				// comment.
				obj.value = jsonObj.getInt("class_id");
				obj.label = jsonObj.getString("class_name");
				obj.comment = jsonObj.getString("grade_name");

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns plain Strings taken from each row's name key, not model objects.
	 */
	public static ArrayList parseNames(String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);

				result.add(jsonObj.getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static ArrayList parseSubmitAttachments(String json) {
		ArrayList result = new ArrayList();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				Reply obj = new Reply();
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				obj.author = jsonObj.getString("name");
				// submit_attach_array is kept as raw text in Reply.text and is not parsed here.
				obj.text = jsonObj.getString("submit_attach_array");

				result.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
}
