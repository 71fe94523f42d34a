/*
 * Parses a JSON array of question topics into QuestionDetail objects. Each one carries two nested
 * lists built from string fields: attachments as Schedule objects and sources as Login objects.
 * The topic loop reads attach_array and source_array as text and passes them to private helpers,
 * which skip blank text and parse the rest as separate arrays. All three methods print a
 * JSONException and return what they had built.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.QuestionDetail;
import com.ixvito.joyschool.teacher.model.Schedule;
import com.ixvito.joyschool.teacher.model.Login;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicParser {

	public static ArrayList parseTopics(String response) {
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				QuestionDetail curQuestion = new QuestionDetail();
				JSONObject cur = (JSONObject) array.opt(i);
				curQuestion.topicId = cur.getString("topic_id");
				curQuestion.questionName = cur.getString("topic");
				curQuestion.answer = cur.getString("answer");
				curQuestion.date = cur.getString("create_time");
				curQuestion.subjectCode = cur.getString("subject_code");
				curQuestion.subjectName = cur.getString("subject_name");
				curQuestion.studentName = cur.getString("student_name");
				curQuestion.reasonCode = cur.getString("reason_code");
				curQuestion.reasonName = cur.getString("reason_name");
				curQuestion.attachFlag = cur.getString("attach_flag");
				curQuestion.sourceFlag = cur.getString("source_flag");
				// Both nested strings are required keys. A missing one throws and stops the topic
				// loop, unlike failures inside the nested text.
				String attachArray = cur.getString("attach_array");
				// The helper catches its own errors, so a malformed attachment array gives this
				// topic an empty or partial list without ending the topic loop.
				curQuestion.attachments = parseAttachments(attachArray);
				String sourceArray = cur.getString("source_array");
				curQuestion.sources = parseTopicSources(sourceArray);
				ret.add(curQuestion);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static ArrayList parseAttachments(String attachArray) {
		ArrayList ret = new ArrayList();
		// When StringUtil.isBlank reports the text blank, no JSONArray is built and the empty list
		// is returned.
		if (!StringUtil.isBlank(attachArray))
			try {
				JSONArray array = new JSONArray(attachArray);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					Schedule curAttach = new Schedule();
					JSONObject cur = (JSONObject) array.opt(i);
					// Attachment keys are stored in Schedule fields under other names, for example
					// filepath into classroom and filesize into endTime.
					curAttach.note = cur.getString("attach_type");
					curAttach.subject = cur.getString("filename");
					curAttach.teacher = cur.getString("order");
					curAttach.classroom = cur.getString("filepath");
					curAttach.startTime = cur.getString("filetype");
					curAttach.endTime = cur.getString("filesize");
					ret.add(curAttach);
				}
				return ret;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return ret;
	}

	private static ArrayList parseTopicSources(String sourceArray) {
		ArrayList ret = new ArrayList();
		if (!StringUtil.isBlank(sourceArray))
			try {
				JSONArray array = new JSONArray(sourceArray);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					Login curSource = new Login();
					JSONObject cur = (JSONObject) array.opt(i);
					// Only name and order are read from each source entry.
					curSource.secret = cur.getString("name");
					curSource.account = cur.getString("order");
					ret.add(curSource);
				}
				return ret;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return ret;
	}
}
