/*
 * Wraps the rating endpoints: creating, renaming, listing and removing rate items; listing rates
 * by teacher, target, class member or in full; the rank list, rate detail, replies and the rate
 * target lookup. Each static method fills a JSONObject with the fixed client_type and platform
 * values plus the caller's uid and access token. It then adds its own ids or paging fields and
 * returns the String from HttpClient.post unchanged. If building the body throws, the trace is
 * printed and the request still goes out with the keys put so far.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.net.HttpClient;

import org.json.JSONObject;

public final class RateApi {
	
	//删除评价条目
	public static String removeRateItem(Context con,String uid,String accessToken,int itemId)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			// Items are addressed by item_id for removal and renaming, while createRateItem and
			// listRateItems work per org_id.
			jsonObject.put("item_id", itemId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/item/remove/",jsonObject.toString());
	}
	//列出老师创建的评价
	public static String listTeacherRates(Context con,String uid,String accessToken,int offset,int pageSize)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			// offset and pageSize are forwarded unchanged as offset and pagesize, with no check
			// here for negative or zero values, so the caller owns the paging arithmetic.
			jsonObject.put("offset", offset);
			jsonObject.put("pagesize", pageSize);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/list/t/",jsonObject.toString());
	}
	//获取评价排行榜
	public static String getRankList(Context con,String uid,String accessToken,int sid,int offset,int pageSize,int order)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			// sid is sent as org_id and order as order_type, both passed through without
			// validation alongside the paging fields.
			jsonObject.put("org_id", sid);
			jsonObject.put("order_type", order);

			jsonObject.put("offset", offset);
			jsonObject.put("pagesize", pageSize);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/rank/list/",jsonObject.toString());
	}
	
	//list rates by target
	public static String listRatesByTarget(Context con,String uid,String accessToken,int offset,int pageSize,String targetUserId)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			jsonObject.put("offset", offset);
			jsonObject.put("pagesize", pageSize);
			// This posts to the same path as listTeacherRates and differs from it only by the
			// extra target_user key.
			jsonObject.put("target_user", targetUserId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/list/t/",jsonObject.toString());
	}
	
	//编辑评价条目
	
	public  static String updateRateItem(Context con,String uid,String accessToken,int itemId,String itemName)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			// The new itemName is sent with the item_id it applies to; both keys are required
			// together for the rename.
			jsonObject.put("item_name", itemName);
			jsonObject.put("item_id", itemId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/item/update/",jsonObject.toString());
	}
	//列出班级成员的评价
	public static String listMemberRates(Context con,String uid,String accessToken,int classId,String memberId,int offset,int pageSize)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			// Rates are selected by both class_id and member_id, with classId an int and memberId
			// a string.
			jsonObject.put("class_id", classId);
			jsonObject.put("member_id", memberId);
			jsonObject.put("offset", offset);
			jsonObject.put("pagesize", pageSize);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/list/p/",jsonObject.toString());
	}
	//获取评价接收人
	public static String getRateTarget(Context con,String uid,String accessToken,String targetUid)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			// targetUid is sent under target_user, the same key listRatesByTarget uses.
			jsonObject.put("target_user", targetUid);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/target/",jsonObject.toString());
	}
	//新建评价条目
	public static String createRateItem(Context con,String uid,String accessToken,String itemName,int sid)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			jsonObject.put("item_name", itemName);
			// sid goes out as org_id, the same key listRateItems and getRankList send.
			jsonObject.put("org_id", sid);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/item/new/",jsonObject.toString());
	}
	//列出评价条目
	public static String listRateItems(Context con,String uid,String accessToken,int sid)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);

			jsonObject.put("org_id", sid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/item/list/",jsonObject.toString());
	}
	// 列出所有评价
	public static String listAllRates(Context con,String uid,String accessToken,int offset,int pageSize)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			// The body matches listTeacherRates field for field; only the endpoint path differs.
			jsonObject.put("offset", offset);
			jsonObject.put("pagesize", pageSize);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/list/a/",jsonObject.toString());
	}
	//回复评价
	public static String replyRate(Context con,String uid,String accessToken,int rateId,String content)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			// rateId is sent as rate_id, the key getRateDetail also uses, and the reply text as
			// content.
			jsonObject.put("rate_id", rateId);
			jsonObject.put("content", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/reply/",jsonObject.toString());
	}

	//获取一条评价的详情
	public static String getRateDetail(Context con,String uid,String accessToken,int rateId)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("platform", 2100);
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("rate_id", rateId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/rate/detail/",jsonObject.toString());
	}
}
