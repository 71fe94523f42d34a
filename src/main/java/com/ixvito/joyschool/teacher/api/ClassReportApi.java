/*
 * Posts two class-level queries, one for reports and one for homework. Each is a JSON body with
 * the fixed client_type and platform values, the caller's uid and token, and the class id, sent
 * through HttpClient.post with the result string returned unparsed.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;

import org.json.JSONObject;

/**
 * 班级报告与作业相关APIs
 */
public final class ClassReportApi{

	/**
	 * 列出班级报告信息（前10条）
	 */
	public static String listReports( Context context, String uid, String accessToken, int classId ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/class/report/list/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "platform", 2100 );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "class_id", classId );
			// Paging is fixed at offset 0 and pagesize 10, so this method always asks for the
			// first ten entries and callers cannot page any further through it.
			json.put( "offset", 0 );
			json.put( "pagesize", 10 );
		}catch ( Exception e ) {
			e.printStackTrace();
		}
		
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post( context, httpUrl, json.toString() );
	}
	
	/**
	 * 列出作业信息
	 */
	public static String listHomeworks( Context context, String uid, String accessToken, int classId ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/class/homework/list/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "platform", 2100 );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			// The homework request sends no offset or pagesize, only class_id beyond the common
			// fields.
			json.put( "class_id", classId );
		}catch ( Exception e ) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post( context, httpUrl, json.toString() );
	}
}
