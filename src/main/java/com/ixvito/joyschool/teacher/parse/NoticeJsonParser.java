/*
 * Turns notice-related JSON texts into model objects. One notice's summary, reply statistics and
 * first file come back as single objects, while summaries, bodies, options and free-text entries
 * come back as raw Lists. Fields land in reused model classes whose names differ from the JSON
 * keys, so each method's mapping is the contract. Caught exceptions are printed and swallowed. The
 * list methods return the rows parsed before a failure, and the single-object methods return the
 * object as filled so far, or null from parseNoticeFiles when nothing was read.
 * parseNoticeStatistics is the largest path: it walks five sections of one object and filters
 * their user lists by member type.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.AttachmentEntity;
import com.ixvito.joyschool.teacher.model.Homework;
import com.ixvito.joyschool.teacher.model.Lesson;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.model.NoticeOption;
import com.ixvito.joyschool.teacher.model.NoticeResult;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.model.UserBase;
import com.ixvito.joyschool.teacher.model.UserProfile;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析与通知相关的Json字符串.
 */
public final class NoticeJsonParser {
	/**
	 * Only the first array element is read, and an empty array returns a blank NoticeEntity, never
	 * null.
	 */
	public static NoticeEntity parseNoticeSummary(String jsonString,
			int noticeId, int classId, int classType, String className) {
		NoticeEntity result = new NoticeEntity();
		JSONArray jarray;

		try {
			jarray = new JSONArray(jsonString);
			if (jarray.length() > 0) {
				JSONObject jobject = (JSONObject) jarray.opt(0);
				result.noticeId = jobject.getInt("notice_id");
				result.stat = jobject.getInt("stat");
				result.noticeType = jobject.getInt("notice_type");
				result.createTime = jobject.getString("create_time");
				result.expireDate = jobject.getString("expire_date");
				result.creatorUid = jobject.getString("creator_uid");
				result.creatorName = jobject.getString("creator_name");
				result.noreplyFlag = jobject.getInt("noreply_flag");
				result.confirmFlag = jobject.getInt("confirm_flag");
				result.authFlag = jobject.getInt("auth_flag");
				result.textFlag = jobject.getInt("text_flag");
				result.optFlag = jobject.getInt("opt_flag");
				result.attachFlag = jobject.getInt("attach_flag");

				// The arguments are stored crosswise: classId goes into confirmReply, classType
				// into authReply, className into textReply and noticeId into classId. They are set
				// only after every key above has been read, so a missing key leaves them unset.
				result.confirmReply = classId;
				result.authReply = classType;
				result.textReply = className;
				result.classId = noticeId;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * The sections are read in a fixed order: noreply, confirm, auth, freetext, option. getString
	 * throws when a key is absent, so a missing section key aborts the rest and leaves the later
	 * fields at their defaults. A blank user string gives an empty list.
	 */
	public static Homework parseNoticeStatistics(String jsonString,
			String memberType) {
		Homework result = new Homework();
		JSONObject jobject;
		try {
			jobject = new JSONObject(jsonString);
			String strNoreply = jobject.getString("noreply");
			// A section whose text equals the literal null is not parsed, and its list field is
			// set to null instead of an empty list.
			if (!strNoreply.equals("null")) {
				JSONObject noreply = new JSONObject(strNoreply);

				// The rate and total are kept as strings in content and title, and the filtered
				// users go to attachments.
				result.content = noreply.getString("noreply_rate");
				result.title = noreply.getString("noreply_total");
				ArrayList<UserBase> noreplyUserlist = new ArrayList<UserBase>();
				if (!StringUtil.isBlank(noreply.getString("noreply_user"))) {
					JSONArray jarray = new JSONArray(
							noreply.getString("noreply_user"));

					for (int i = 0; i < jarray.length(); i++) {
						UserBase userb = new UserBase();
						JSONObject curr = (JSONObject) jarray.opt(i);

						userb.userId = curr.getString("uid");
						userb.nickname = curr.getString("true_name");
						userb.token = curr.getString("relation");
						userb.avatarUrl = curr.getString("student_name");
						// memberType is tested with contains, which is a substring match, so a
						// memberType of "12" keeps users whose member_type is "1", "2" or "12". A
						// null memberType throws NullPointerException, which the JSONException
						// catch does not handle.
						if (memberType.contains(curr.getString("member_type"))) {
							noreplyUserlist.add(userb);
						}
					}
				}
				result.attachments = noreplyUserlist;
			} else {
				result.attachments = null;
			}

			String strConfirm = jobject.getString("confirm");
			if (!strConfirm.equals("null")) {
				JSONObject confirm = new JSONObject(strConfirm);

				result.note = confirm.getString("confirm_rate");
				result.deadline = confirm.getString("confirm_total");
				ArrayList<UserBase> confirmUserlist = new ArrayList<UserBase>();
				if (!StringUtil.isBlank(confirm.getString("confirm_user"))) {
					JSONArray jarray2 = new JSONArray(
							confirm.getString("confirm_user"));

					for (int i = 0; i < jarray2.length(); i++) {
						UserBase user2 = new UserBase();
						JSONObject curr2 = (JSONObject) jarray2.opt(i);

						user2.userId = curr2.getString("uid");
						user2.nickname = curr2.getString("true_name");
						user2.token = curr2.getString("relation");
						// Only confirm and auth users carry the integer result, which is stored in
						// level.
						user2.level = curr2.getInt("result");
						user2.avatarUrl = curr2.getString("student_name");
						if (memberType.contains(curr2.getString("member_type"))) {
							confirmUserlist.add(user2);
						}
					}
				}
				result.images = confirmUserlist;
			} else {
				result.images = null;
			}

			String strAuth = jobject.getString("auth");
			if (!strAuth.equals("null")) {
				JSONObject auth = new JSONObject(strAuth);

				// The auth section reads no rate, and only its total is kept, in teacherName.
				result.teacherName = auth.getString("auth_total");
				result.teacherName = auth.getString("auth_total");
				ArrayList<UserBase> authUserlist = new ArrayList<UserBase>();
				if (!StringUtil.isBlank(auth.getString("auth_user"))) {
					JSONArray jarray3 = new JSONArray(
							auth.getString("auth_user"));

					for (int i = 0; i < jarray3.length(); i++) {
						UserBase user3 = new UserBase();
						JSONObject curr3 = (JSONObject) jarray3.opt(i);

						user3.userId = curr3.getString("uid");
						user3.nickname = curr3.getString("true_name");
						user3.token = curr3.getString("relation");
						user3.level = curr3.getInt("result");
						user3.avatarUrl = curr3.getString("student_name");
						user3.level = curr3.getInt("result");
						if (memberType.contains(curr3.getString("member_type"))) {
							authUserlist.add(user3);
						}
					}
				}
				result.videos = authUserlist;
			} else {
				result.videos = null;
			}

			String strFreetext = jobject.getString("freetext");
			if (!strFreetext.equals("null")) {
				JSONObject freetext = new JSONObject(strFreetext);

				result.status = freetext.getString("freetext_rate");
				result.publishTime = freetext.getString("freetext_total");
				ArrayList<UserProfile> ftextUserlist = new ArrayList<UserProfile>();
				if (!StringUtil.isBlank(freetext.getString("freetext_user"))) {
					JSONArray jarray4 = new JSONArray(
							freetext.getString("freetext_user"));

					for (int i = 0; i < jarray4.length(); i++) {
						UserProfile user4 = new UserProfile();
						JSONObject curr4 = (JSONObject) jarray4.opt(i);

						user4.userId = curr4.getString("uid");
						user4.nickname = curr4.getString("true_name");
						user4.token = curr4.getString("relation");
						user4.avatarUrl = curr4.getString("student_name");
						// realName is taken from the section-level freetext_title, while school
						// below reads freetext_title from each user entry, so every user row must
						// also carry that key.
						user4.realName = freetext.getString("freetext_title");
						user4.gender = curr4.getString("content");
						// freetext_id is an int stored in age, and freetext_lang goes into
						// birthday.
						user4.age = curr4.getInt("freetext_id");
						user4.birthday = curr4.getString("freetext_lang");
						user4.school = curr4.getString("freetext_title");
						if (memberType.contains(curr4.getString("member_type"))) {
							ftextUserlist.add(user4);
						}
					}
				}
				result.reviewers = ftextUserlist;
			} else {
				result.reviewers = null;
			}

			String strOption = jobject.getString("option");
			if (!strOption.equals("null")) {
				// Unlike the other sections, option is an array. It yields one NoticeResult per
				// option item, each with its own filtered user list in items, and a blank
				// option_user gives an empty items list.
				JSONArray option = new JSONArray(strOption);
				ArrayList<NoticeResult> optionItemlist = new ArrayList<NoticeResult>();

				for (int i = 0; i < option.length(); i++) {
					NoticeResult nr = new NoticeResult();
					JSONObject curr = (JSONObject) option.opt(i);

					nr.questionType = curr.getString("option_type");
					nr.id = curr.getString("option_order");
					nr.optionId = curr.getString("option_id");
					nr.title = curr.getString("option_name");
					nr.itemId = curr.getString("item_order");
					nr.name = curr.getString("item_name");
					nr.answer = curr.getString("option_total");
					nr.language = curr.getString("option_lang");
					nr.state = curr.getString("option_rate");
					ArrayList<UserBase> optionUserList = new ArrayList<UserBase>();
					if (!StringUtil.isBlank(curr.getString("option_user"))) {
						JSONArray user = new JSONArray(
								curr.getString("option_user"));

						for (int j = 0; j < user.length(); j++) {
							UserBase ub = new UserBase();
							JSONObject currUser = (JSONObject) user.opt(j);

							ub.userId = currUser.getString("uid");
							ub.nickname = currUser.getString("true_name");
							ub.avatarUrl = currUser.getString("student_name");
							ub.token = currUser.getString("relation");
							if (memberType.contains(currUser
									.getString("member_type"))) {
								optionUserList.add(ub);
							}
						}
					}
					nr.items = optionUserList;
					optionItemlist.add(nr);
				}
				result.submissions = optionItemlist;
			} else {
				result.submissions = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns null when the array is empty. Only the first file is read, and noticeId comes from
	 * the argument. Because every Exception is caught, a failure after creation returns a partly
	 * filled entity.
	 */
	public static AttachmentEntity parseNoticeFiles(String jsonString,
			int noticeId) {
		AttachmentEntity result = null;
		JSONArray jarray;

		try {
			jarray = new JSONArray(jsonString);
			if (jarray.length() > 0) {
				result = new AttachmentEntity();

				JSONObject jobject = (JSONObject) jarray.opt(0);
				result.noticeId = noticeId;
				result.attachOrder = jobject.getInt("order");
				result.filename = jobject.getString("filename");
				result.fileUrl = jobject.getString("filepath");
				result.fileType = jobject.getString("filetype");
				result.fileSize = jobject.getString("filesize");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Unlike parseNoticeSummary, this reads class_id and replied from each row and does not read
	 * attach_flag. order is reset to 0 on every entity.
	 */
	public static List parseNoticeSummaries(String jsonString) {
		List result = new ArrayList();
		JSONArray jarray;

		try {
			jarray = new JSONArray(jsonString);

			for (int i = 0; i < jarray.length(); i++) {
				NoticeEntity entity = new NoticeEntity();
				JSONObject jobject = (JSONObject) jarray.opt(i);

				entity.noticeId = jobject.getInt("notice_id");
				entity.stat = jobject.getInt("stat");
				entity.noticeType = jobject.getInt("notice_type");
				entity.createTime = jobject.getString("create_time");
				entity.expireDate = jobject.getString("expire_date");
				entity.creatorUid = jobject.getString("creator_uid");
				entity.creatorName = jobject.getString("creator_name");
				entity.classId = jobject.getInt("class_id");
				entity.noreplyFlag = jobject.getInt("noreply_flag");
				entity.confirmFlag = jobject.getInt("confirm_flag");
				entity.authFlag = jobject.getInt("auth_flag");
				entity.textFlag = jobject.getInt("text_flag");
				entity.optFlag = jobject.getInt("opt_flag");
				entity.replied = jobject.getString("replied");
				entity.order = 0;
				result.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * notice_id and body_id go into score and rank, content into subtitle, and the int language
	 * into total of a StudentDetail.
	 */
	public static List parseNoticeBodies(String jsonString) {
		List result = new ArrayList();
		JSONArray jarray;

		try {
			jarray = new JSONArray(jsonString);

			for (int i = 0; i < jarray.length(); i++) {
				StudentDetail entity = new StudentDetail();
				JSONObject jobject = (JSONObject) jarray.opt(i);

				entity.score = jobject.getInt("notice_id");
				entity.rank = jobject.getInt("body_id");
				entity.title = jobject.getString("title");
				entity.subtitle = jobject.getString("content");
				entity.total = jobject.getInt("language");
				entity.summary = jobject.getString("create_time");
				entity.remark = jobject.getString("creator_name");
				result.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * opt_order is kept in groupNo and item_order in order, and reply is read as an int into
	 * itemReply.
	 */
	public static List parseNoticeOptions(String jsonString) {
		List result = new ArrayList();
		JSONArray jarray;

		try {
			jarray = new JSONArray(jsonString);

			for (int i = 0; i < jarray.length(); i++) {
				NoticeOption entity = new NoticeOption();
				JSONObject jobject = (JSONObject) jarray.opt(i);

				entity.noticeId = jobject.getInt("notice_id");
				entity.questionType = jobject.getString("opt_type");
				entity.language = jobject.getInt("opt_lang");
				entity.optionId = jobject.getInt("opt_id");
				entity.groupNo = jobject.getInt("opt_order");
				entity.describe = jobject.getString("opt_name");
				entity.itemId = jobject.getInt("item_id");
				entity.order = jobject.getInt("item_order");
				entity.content = jobject.getString("item_name");
				entity.itemReply = jobject.getInt("reply");
				result.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Each Lesson stores notice_id as lessonId, title as topic, language as duration and
	 * freetext_id as period.
	 */
	public static List parseNoticeFreetexts(String jsonString) {
		List result = new ArrayList();
		JSONArray jarray;

		try {
			jarray = new JSONArray(jsonString);

			for (int i = 0; i < jarray.length(); i++) {
				Lesson entity = new Lesson();
				JSONObject jobject = (JSONObject) jarray.opt(i);

				entity.lessonId = jobject.getInt("notice_id");
				entity.topic = jobject.getString("title");
				entity.duration = jobject.getInt("language");
				entity.period = jobject.getInt("freetext_id");
				result.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
