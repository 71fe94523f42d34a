/*
 * Reads the organisation's properties from the server and applies the "groupchat" one to the
 * stored group chat switch. Each property is parsed into a Course, with the name in courseName and
 * the value in teacherName. After any response with return code 0, a broadcast with key
 * "groupchat" is sent, even when the property list is blank.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;

import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.model.Course;
import com.ixvito.joyschool.teacher.parse.TeacherParser;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupChatPropTask implements Runnable {

	final MainActivity activity;

	GroupChatPropTask(MainActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		int orgId = activity.preferenceStore.getOrgId();

		String json = new UserApi().listOrgProps(activity.getApplicationContext(),
				activity.accessToken, activity.userId, orgId);
		try {
			if (json != null) {
				if (new JSONObject(json).optJSONObject("result")
						.getString("return_code").equals("0")) {
					String propList = new JSONObject(json).optJSONObject(
							"data").getString("prop_list");
					if (!StringUtil.isBlank(propList)) {
						ArrayList<Course> props = TeacherParser
								.parseOrgProperties(propList);
						for (Course prop : props) {
							if (prop.courseName.equals("groupchat")) {
								boolean status = false;
								// "false" turns the switch off and deletes the class tag keyed by
								// the access token, the tag DataRefreshTask stores for unread
								// group messages. Any value other than "true" or "false" leaves
								// the switch unchanged.
								if (prop.teacherName.equals("false")) {
									status = false;
									activity.preferenceStore.setGroupChatSwitch(status);
									activity.messageTagDao.deleteTag(activity.classId,activity.accessToken, "class");
								} else if (prop.teacherName.equals("true")) {
									status = true;
								    activity.preferenceStore.setGroupChatSwitch(status);
								}
							}
						}
					}

					Intent intent = new Intent(
							"com.ixvito.joyschool.teacher.BroadCast.Class");
					intent.putExtra("key", "groupchat");
					activity.sendBroadcast(intent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
