/*
 * Builds JSON request bodies for app-level calls and posts them through HttpClient.post, returning
 * its String result unchanged: version checks, feature-usage logging, subject creation and
 * listing, feedback and latest news. Each static method fills a fresh JSONObject with the fixed
 * client_type and, in all but getOutsideVersion, the caller's uid and access token. It adds the
 * call's own fields, serializes the object and posts it to a fixed endpoint. No state is shared,
 * so calls can come in any order, and the caller parses the returned text.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.net.HttpClient;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppApi {
	
	//获取版本信息Get Version
	public static String getOutsideVersion(Context context) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// Only client_type and app_id are sent, with no uid or access token; getVersion posts
			// these same two fixed fields plus credentials to a different path.
			jsonObject.put("client_type", "1302");
			jsonObject.put("app_id", 1700);
		} catch (Exception e) {
			// If building the body throws, the trace is printed and the request is still sent with
			// whatever keys were put before the failure.
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(context,"http://203.0.113.10:81/app/ver/outside/",jsonObject.toString());
	}
	//Get Version
	public static String getVersion(Context context,String folder_id,String access_token) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("app_id", 1700);
			// The folder_id parameter is sent under the uid key.
			jsonObject.put("uid", folder_id);
			jsonObject.put("access_token", access_token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(context,"http://203.0.113.10:81/app/ver/",jsonObject.toString());
	} 
	
	//logFuncUsage
		public static String logFuncUsage(Context context, String uid,String accessToken, int funcId) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("client_type", "1302");
				// From here on the bodies carry a fixed platform value instead of app_id; funcId
				// is sent as the number func_id.
				jsonObject.put("platform", 2100);
				jsonObject.put("uid", uid);
				jsonObject.put("access_token", accessToken);
				jsonObject.put("func_id", funcId);
			} catch (Exception e) {
			e.printStackTrace();
			}
		new HttpClient();
		return HttpClient.post(context,"http://203.0.113.10:81/util/log/func/",jsonObject.toString());
		}
	//createSubject
	public static String createSubject(Context context,String uid, String accessToken,int gradeId,String reason) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("uid",uid);
			jsonObject.put("access_token", accessToken);
			// gradeId is sent as class_id and reason as subject_name; getSubjectList sends the
			// same class_id key.
			jsonObject.put("class_id", gradeId);
			jsonObject.put("subject_name", reason);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(context,"http://203.0.113.10:81/class/subject/new/",jsonObject.toString());

	}
	
	//Submit Feed back
	public static String submitFeedback(Context context,String uid,String accessToken, String title,String content,String contact,Set<String> selectedReason,String appVer) {
		JSONObject jsonObject = null;
		JSONArray arr=new JSONArray();
		// selectedReason must be non-null, because this loop runs outside the try and a null set
		// throws to the caller; each string becomes one array entry in the set's iteration order.
		for (String reason : selectedReason) {
			arr.put(reason);
		}
		// An empty selection turns arr into null, and org.json's put with a null value removes the
		// key, so with no reasons ticked the body has title, content and contact but no
		// reason_array at all rather than an empty array.
		if(arr.length()==0)
			arr=null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid",uid);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("title",title );
			jsonObject.put("content", content);
			jsonObject.put("contact", contact);
			jsonObject.put("reason_array", arr);
			jsonObject.put("app_ver", appVer);
			jsonObject.put("platform", 2100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(context,"http://203.0.113.10:81/user/feedback/new/",jsonObject.toString());
	
	}
	//getLatestNews
	public static String getLatestNews(Context context,String uid,String accessToken) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(context,"http://203.0.113.10:81/news/latest/",jsonObject.toString());
	}
	//getSubjectList
	public static String getSubjectList(Context context,String uid,String accessToken,int gradeId) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("class_id", gradeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(context,"http://203.0.113.10:81/class/subject/list/",jsonObject.toString());
	}
}
