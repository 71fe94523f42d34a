/*
 * Wraps the class-management endpoints as static methods: listing, creating, updating and deleting
 * classes; adding, removing and searching members; org-wide teacher and class lists; join
 * applications and invite codes. Every body starts with the fixed client_type and the caller's uid
 * and access token, then adds the call's own fields. The serialized body is posted through
 * HttpClient.post and its String result is returned unchanged. If building the body throws, the
 * trace is printed and the request goes out with the keys put so far. Several methods share an
 * endpoint: three member-add variants post to one path with different field mappings, and both
 * member removals send member_id_array.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.model.Contact;
import com.ixvito.joyschool.teacher.net.HttpClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClassApi {
	/** 
	* 获取班级列表API
	* 
	* @param con 		上下文
	* @param uid 		请求者ID
	* @param accessToken Token号
	* @return 班级列表信息的JSON字符串
	*/
	public static String getClasses(Context con,String uid, String accessToken )
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/get/",jsonObject.toString());
	}

	// 获取分享班级API
	public static String getForwardList(Context con,String uid, String accessToken,int noticeId)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("notice_id", noticeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/forward/list/",jsonObject.toString());
	}
	
	
	// 修改班级信息
	public static String updateClass(Context con,String uid, String accessToken, int ClassId,int gradeNum,String gradeName,int ownerOrgId,String startTime,String graduateTime,String newMaster,int retained) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			// ClassId goes out as class_id, gradeNum as grade and gradeName as class_name;
			// startTime and graduateTime are passed through as strings under start_date and
			// end_date with no format check here.
			jsonObject.put("class_id", ClassId);
			jsonObject.put("grade", gradeNum);
			jsonObject.put("class_name", gradeName);
			jsonObject.put("start_date", startTime);
			jsonObject.put("end_date", graduateTime);
			jsonObject.put("org_id", ownerOrgId);
			
			// newMaster must be a decimal string that fits in a long. Long.parseLong throws on
			// null, empty or non-numeric text, and the catch swallows it; because retained is put
			// after this line, the body then lacks both new_master and retained but keeps every
			// earlier field. For example, "12345" is sent as the number 12345, not as text.
			jsonObject.put("new_master", Long.parseLong(newMaster));
			jsonObject.put("retained", retained);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/update/",jsonObject.toString());
	}
	
	// 添加老师成员API
	public static String addTeacherMember(Context con,String uid,String accessToken,int classId, int isCurrentTeacher, String masterPhone, String contactName,String title, String userId,int subjectOrNot) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			jsonObject.put("class_id", classId);
			// Parameter names differ from the keys they fill: contactName goes to parent_name,
			// title to gender, userId to subject_code, masterPhone to phone_num, isCurrentTeacher
			// to member_type and subjectOrNot to lang, so callers must pass values that suit the
			// keys.
			jsonObject.put("parent_name", contactName);
			jsonObject.put("gender", title);
			jsonObject.put("subject_code", userId);
			jsonObject.put("phone_num", masterPhone);
			jsonObject.put("member_type", isCurrentTeacher);
			jsonObject.put("lang", subjectOrNot);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/member/add/",jsonObject.toString());
	}
	//添加老师成员API
	public static String addTeacherFromInfo(Context con,String uid,String accessToken,int class_id, Contact contact) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			jsonObject.put("class_id", class_id);
			// Contact fields are reused for other keys: wechat feeds subject_code, email gender,
			// address phone_num and remark lang, and member_type is fixed at 805 instead of coming
			// from the caller. A null contact throws inside the try, so the trace is printed and
			// the body holds only client_type, access_token, uid and class_id.
			jsonObject.put("subject_code", contact.wechat);
			jsonObject.put("gender", contact.email);//性别
			jsonObject.put("member_type", 805);
			jsonObject.put("phone_num", contact.address);//电话号码
			jsonObject.put("lang", contact.remark);//多语言
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/member/add/",jsonObject.toString());
	}
	
	// 添加家长成员API 
	public static String addParentMember(
			Context con,
			String uid,
			String accessToken,
			int classId,
			String nickname,
			String realname, 
			int relation,
			String phoneNum,
			int memberType,
			int lang) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			jsonObject.put("class_id", classId);
			// nickname goes to parent_name and realname to student_name; relation, memberType and
			// lang are the caller's ints, so unlike addTeacherFromInfo the member type is chosen
			// by the caller.
			jsonObject.put("parent_name", nickname);//家长昵称
			jsonObject.put("student_name", realname);
			jsonObject.put("relation",relation);
			jsonObject.put("phone_num", phoneNum);
			jsonObject.put("member_type", memberType);
			jsonObject.put("lang", lang);//多语言
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/member/add/",jsonObject.toString());
	}
	
	// 删除班级一个班成员API
	public static String removeMember(Context con,String uid, String accessToken, int gradeId,String memberId) {
		// The single memberId is wrapped in a one-element array, so this sends the same
		// member_id_array shape to the same endpoint as removeMembers; removeMember with "7"
		// builds the same body as removeMembers with a list holding only "7".
		JSONArray array=new JSONArray();
		array.put(memberId);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("class_id", gradeId);
			jsonObject.put("member_id_array", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/member/remove/",jsonObject.toString());
	}
	
	// 删除班级多个班成员API
	public static String removeMembers(Context con,String uid, String accessToken,int ClassId, List lstMember) {
		JSONArray array=new JSONArray();
		// Elements of the raw List are put as they are, so strings and numbers keep their own JSON
		// types; an empty list sends an empty member_id_array, and a null list throws before the
		// try is reached.
		if(lstMember.size()>0){
			for(int i=0;i<lstMember.size();++i){
				array.put(lstMember.get(i));
			}
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("class_id", ClassId);
			jsonObject.put("member_id_array", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/member/remove/",jsonObject.toString());
	}
	
	// 通过手机号获取用户详细信息
	public static String searchUserByPhone(Context con,String uid, String accessToken, String phoneNum)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			// The phone number is sent as given, with no normalisation or format check.
			jsonObject.put("phone_num", phoneNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/user/search/",jsonObject.toString());
	}
	//search user by name
	
	public static String searchUserByName(Context con,String uid, String accessToken, String trueName,int sid)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("access_token", accessToken);
			jsonObject.put("uid", uid);
			// Besides true_name, sid is sent as org_id.
			jsonObject.put("true_name", trueName);
			jsonObject.put("org_id", sid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/user/search/name/",jsonObject.toString());
	}
	
	
	// 新建班级API 
	public static String createClass(Context con,String uid, String accessToken,String createBy, int grade,String className,String masterName, String masterPhone,String startDate, String endDate, int orgId) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			// The class master is given here as a name and phone, while updateClass takes
			// new_master as a numeric id; the dates again go out as unchecked strings.
			jsonObject.put("create_by", createBy);
			jsonObject.put("grade", grade);
			jsonObject.put("class_name", className);
			jsonObject.put("master_name", masterName);
			jsonObject.put("master_phone", masterPhone);
			jsonObject.put("start_date", startDate);
			jsonObject.put("end_date", endDate);
			jsonObject.put("org_id", orgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/new/",jsonObject.toString());
	}
	//get class member
	public static String getClassMembers(Context con,String uid, String access_token,int grade_id)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", access_token);
			// grade_id is sent as class_id, and this call posts to the v2 member-list path.
			jsonObject.put("class_id", grade_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/member/get/v2/",jsonObject.toString());
	}
	
	
	/**
	 * 获取全部所选园的员工列表
	 * @param org_id 园所ID
	 */
	public static String getOrgTeachers(Context con,String uid,String accessToken,int org_id)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			// getOrgTeachers and getOrgClasses build identical bodies and differ only in the
			// endpoint path.
			jsonObject.put("org_id", org_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/org/teacher/list/",jsonObject.toString());
	}
	
	/**
	 * 获取全部所选园的班级列表
	 * @param org_id 园所ID
	 */
	public static String getOrgClasses(Context con,String uid,String accessToken,int org_id)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("org_id", org_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/org/class/list/",jsonObject.toString());
	}
	/*
	 * 申请加入班级
	 */
	public static String applyClassMember(Context con,String uid,String accessToken,int classId)
	{
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("client_type","1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			// Only the class id is added; the applicant is identified by the uid already in the
			// body.
			jsonObject.put("class_id", classId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/member/apply/",jsonObject.toString());
	}
	
	// 删除班级API
	public static String removeClass(Context con,String uid, String accessToken, int classId) {
		JSONArray array=new JSONArray();
		// classId is wrapped in a one-element array under classid_array, a key name unlike the
		// member_id_array used by the member removals.
		array.put(classId);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("classid_array", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/op/class/remove/",jsonObject.toString());
	}

	//获取班级邀请码
	public static String getClassCode(Context con,String uid, String accessToken,int classId) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("client_type", "1302");
			// getClassCode is the only method in this class whose body also carries the fixed
			// platform value.
			jsonObject.put("platform", 2100);
			jsonObject.put("uid", uid);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("class_id", classId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient();
		return HttpClient.post(con,"http://203.0.113.10:81/class/code/get/",jsonObject.toString());
	}

	
}
