/*
 * Posts leave requests: a status update for one leave record, and a paged leave list for a class.
 * Both return the raw response string from HttpClient.post. These bodies carry client_type, uid
 * and access_token but no platform field.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;

import org.json.JSONObject;

/**
 * 请假
 */
public final class LeaveApi {

	/**
	 * 更新请假状态
	 */
	public static String updateLeaveRecipient(Context context, String uid, String token,
			int leave_id) {
		// Only leave_id comes from the caller. The status sent with it is fixed.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("uid", uid);
			jsObject.put("access_token", token);
			jsObject.put("leave_id", leave_id);
			// recip_stat is a constant, so this call can only set the recipient entry to that one
			// state.
			jsObject.put("recip_stat", 2400);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String leave_recip_update_url = "http://203.0.113.10:81/leave/recip/update/";
		return HttpClient.post(context, leave_recip_update_url, jsObject.toString());
	}

	/**
	 * 请假信息列表
	 */
	public static String listLeaves(Context context, String uid, String token, int class_id,
			int offset, int pagesize) {
		// offset and pagesize are forwarded unchanged. The caller advances offset between pages.
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject();
			jsObject.put("client_type", "1302");
			jsObject.put("uid", uid);
			jsObject.put("access_token", token);
			jsObject.put("class_id", class_id);
			jsObject.put("offset", offset);
			jsObject.put("pagesize", pagesize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RequestFacade();
		String leave_list_url = "http://203.0.113.10:81/leave/list/";
		return HttpClient.post(context, leave_list_url, jsObject.toString());
	}

}
