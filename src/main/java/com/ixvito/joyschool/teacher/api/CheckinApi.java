/*
 * Builds and posts the JSON requests for class check-in tasks: fetching a task's detail and
 * statistics, listing tasks and a class's students, and creating, updating and removing tasks.
 * Each method puts the fixed client_type and platform values plus the caller's uid and access
 * token, adds its own fields, and hands the serialized body to HttpClient.post, returning the
 * result string unparsed. Before building the body, createCheckin and updateCheckin turn a list of
 * ServerConfig entries into an attender array: each entry's host field becomes attender_id and its
 * protocol field becomes checkin_type. No state is shared between calls.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.model.ServerConfig;
import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "签到"功能API
 */
public final class CheckinApi {
	
	/** 
	 * 根据签到任务ID来查询签到任务的明细
	 */
	public static String getCheckinDetail( Context context,String uid, String accessToken, int checkinId ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/class/checkin/detail/";
		try{
			json = new JSONObject();
			json.put( "client_type", "1302");
			// client_type is sent as the JSON string "1302" while platform is sent as the JSON
			// number 2100; new requests in this class should keep both types, because the JSON
			// text is different for each.
			json.put( "platform", 2100);
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "checkin_id", checkinId );
		}catch ( Exception e ) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post( context, httpUrl, json.toString() );
		
	}
	/**
	 * 查询签到任务的列表
	 */
	public static String listCheckins( Context context, String uid, String accessToken, int classId, int offset,
									   int pageSize, String subjectId ) {
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/class/checkin/list/";
		try{
			json = new JSONObject();
			json.put( "client_type", "1302");
			json.put( "platform", 2100);
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "class_id", classId );
			json.put( "offset", offset );
			json.put( "pagesize", pageSize );
			// subject_id is added only when StringUtil.isBlank reports subjectId as not blank;
			// otherwise the key is left out of the list request entirely.
			if( !StringUtil.isBlank(subjectId) ){
				json.put( "subject_id", subjectId);
			}
		}catch ( Exception e ) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post( context, httpUrl, json.toString() );
	}
	
	
	/**
	 * 根据checkin_id更新签到任务
	 */
	public static String updateCheckin( Context context, String uid, String accessToken, int classId,
										int checkinId, String title, String subjectId, ArrayList<ServerConfig> configList ) {
		JSONObject json = null;
		JSONArray array = new JSONArray();
		// A null or empty configList still posts an empty attender_array. Each ServerConfig
		// becomes one object with attender_id from host, checkin_type from protocol and the fixed
		// attender_type string "3400", so two entries give an array of two objects in list order.
		if( configList != null && configList.size() > 0 ){
			for( int i=0; i<configList.size(); i++ ){
				ServerConfig config = configList.get(i);
				JSONObject jsonTemp = new JSONObject();
				// A JSONException while filling one entry skips the array.put for that entry only,
				// and the loop goes on with the rest.
				try {
					jsonTemp.put("attender_id", config.host);
					jsonTemp.put("checkin_type", config.protocol);
					jsonTemp.put("attender_type", "3400");
					array.put(jsonTemp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		String httpUrl = "http://203.0.113.10:81/class/checkin/update/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302");
			json.put( "platform", 2100);
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "class_id", classId );
			json.put( "checkin_id", checkinId );
			json.put( "title", title );
			// Unlike in listCheckins, subject_id is put with no blank check: an empty string is
			// sent as it is, and a null removes the key under Android's org.json.
			json.put( "subject_id", subjectId );
			json.put( "attender_array", array );
		}catch (Exception e){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post( context, httpUrl, json.toString() );
	}
			
			
	/**
	 * 创建签到任务
	 */
	public static String createCheckin( Context context, String uid, String accessToken, int classId, 
										String title, String subjectId, ArrayList<ServerConfig> configList ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/class/checkin/new/";
		
		// This array is built the same way as in updateCheckin, so a change to the attender format
		// must be made in both loops.
		JSONArray array = new JSONArray();
		if( configList != null && configList.size() > 0 ){
			for( int i=0; i<configList.size(); i++ ){
				ServerConfig config = configList.get(i);
				JSONObject jsonTemp = new JSONObject();
				try {
					jsonTemp.put("attender_id", config.host);
					jsonTemp.put("checkin_type", config.protocol);
					jsonTemp.put("attender_type", "3400");
					array.put(jsonTemp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302");
			json.put( "platform", 2100);
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "class_id", classId );
			json.put( "title", title );
			json.put( "subject_id", subjectId );
			json.put( "attender_array", array );
		}catch (Exception e){
			e.printStackTrace();
		}
		// 只输出名单，不输出访问令牌
		System.out.println("点名："+array);
		RequestFacade facade = new RequestFacade();
		return HttpClient.post( context, httpUrl, json.toString() );
	}
	
	
	/**
	 * 根据班级ID查询全部学生
	 */
	public static String listStudents( Context context, String uid, String accessToken, int classId ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/class/student/list/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302");
			json.put( "platform", 2100);
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			// The student list request carries only class_id beyond the common fields, with no
			// paging.
			json.put( "class_id", classId );
		}catch ( Exception e ) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post( context, httpUrl, json.toString() );
	}
	
	/**
	 * 根据签到任务ID删除签到任务
	 */
	public static String removeCheckin( Context context, String uid, String accessToken, int checkinId ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/class/checkin/remove/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "platform", 2100 );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "checkin_id", checkinId );
		}catch ( Exception e ) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post( context, httpUrl, json.toString() );
	}
	
	/**
	 * 根据checkin_id查询签到统计
	 */
	public static String getCheckinStat( Context context, String uid, String accessToken, int checkinId  ){
		JSONObject json = null;
		// The stat request body matches the one in removeCheckin field for field; only the
		// endpoint tells the two apart.
		String httpUrl = "http://203.0.113.10:81/class/checkin/stat/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "platform", 2100 );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "checkin_id", checkinId );
		}catch ( Exception e ) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post( context, httpUrl, json.toString() );
	}
}
