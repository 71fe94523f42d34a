/*
 * Posts one paged query for a class's wrong-question list, adds subject_code and student_name only
 * when they are set, and returns HttpClient.post's result string unparsed.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONObject;

public final class WrongQuestionApi{
	

	/**
	 * 查询错题集的题目列表
	 */
	public static String listWrongQuestions( Context context, String uid, String accessToken, int classId,
										int subjectCode, String studentName, int offset , int pageSize){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/wrong/list/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "platform", 2100 );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "class_id", classId );
			// A subjectCode of 0 leaves out subject_code, and a studentName that
			// StringUtil.isBlank reports as blank leaves out student_name. For example, 0 with ""
			// posts only the common fields plus class_id, offset and pagesize.
			if( subjectCode != 0 ){
				json.put( "subject_code", subjectCode );
			}
			if( !StringUtil.isBlank(studentName) ){
				json.put( "student_name", studentName );
			}

			json.put( "offset", offset );
			json.put( "pagesize", pageSize);
		}catch( Exception e){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() );
	}
}
