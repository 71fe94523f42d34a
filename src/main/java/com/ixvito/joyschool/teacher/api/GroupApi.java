/*
 * Posts two read queries for one class, its member list and its details, and returns the raw
 * response string from HttpClient.post. Each method builds an identical body from the session
 * fields plus class_id. The two differ only in the endpoint path they post to, and they share no
 * state.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;

import org.json.JSONObject;

/**
 * 班级
 */
public final class GroupApi {

	/**
	 * 根据班级id获取班级人员
	 */
	public static String fetchGroupUsers(Context context, String uid,
			String token, int classId) {
		// classId is the only query parameter. The same body sent to a different path is what
		// distinguishes this call from fetchGroupInfo.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", token);
			jsonObject.put("uid", uid);
			jsonObject.put("class_id", classId);
		} catch (Exception e) {
			e.printStackTrace();

		}
		new RequestFacade();
		String group_users_url = "http://203.0.113.10:81/im/emc/group/user/";
		return HttpClient.post(context, group_users_url, jsonObject.toString());
	}

	/**
	 * 获取班级信息
	 */
	public static String fetchGroupInfo(Context context, String uid,
			String token, int classId) {

		// Sends exactly the body that fetchGroupUsers sends, but posts it to the group path
		// itself.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", token);
			jsonObject.put("uid", uid);
			jsonObject.put("class_id", classId);
		} catch (Exception e) {
			e.printStackTrace();

		}
		new RequestFacade();
		String group_info_url = "http://203.0.113.10:81/im/emc/group/";
		return HttpClient.post(context, group_info_url, jsonObject.toString());
	}
}
