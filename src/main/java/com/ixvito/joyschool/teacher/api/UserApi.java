/*
 * Builds and posts the account requests: captcha-based password reset, login and token exchange,
 * profile and password updates, WeChat bind and unbind, notices and registration. Each method
 * fills a JSONObject, serializes it and hands it to HttpClient.post, returning the result string
 * unparsed. Methods that carry a password first append a fixed client suffix string to the plain
 * text and pass it through EaseIdUtil.encrypt, so only that derived value goes into the body;
 * requestWxToken and register also derive a paramkey by encrypting several fields joined together.
 * validateCaptcha and resetPassword both send the same phone number, captcha and rq_id trio.
 * register is the only instance method, and every other method is static.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.EaseIdUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONObject;

/**
 * 账号（用户）相关APIs
 */
public final class UserApi{
	
	/**
	 * 请求“忘记密码”的验证码
	 * @param phoneNumber 手机号码
	 */
	public static String requestCaptcha( Context context, String phoneNumber ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/user/pwd/captcha/";
		
		try{
			json = new JSONObject();
			// Parsing to long sends phone_num as a JSON number, so leading zeros are dropped
			// ("0123" becomes 123). A null or non-numeric string makes parseLong throw; the catch
			// prints it, and the empty object built on the line before is posted.
			json.put( "phone_num", Long.parseLong(phoneNumber) );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString());
	}
	
	/**
	 * 验证“忘记密码”的验证码是否正确
	 * @param phoneNumber 手机号码
	 * @param captcha 验证码
	 * @param rqId 验证码请求ID
	 */
	public static String validateCaptcha( Context context, String phoneNumber, int captcha, int rqId ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/user/pwd/captcha/validate/";
		
		try{
			json = new JSONObject();
			// phone_num is put first, so if parseLong fails here, captcha and rq_id are skipped as
			// well because they share the same try block.
			json.put( "phone_num", Long.parseLong(phoneNumber) );
			json.put( "captcha", captcha );
			json.put( "rq_id", rqId );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString());
	}
	
	/**
	 * 重置账户的登录密码
	 * @param phoneNumber 手机号码
	 * @param captcha 验证码
	 * @param rqId 验证码请求ID
	 * @param newPwd 新的登录密码
	 */
	public static String resetPassword( Context context, String phoneNumber, int captcha, 
										int rqId, String newPwd ){
		String encryptedNew = null;
		try {
			// Encryption has its own try block, before the body is built. If encryption throws,
			// encryptedNew stays null, and putting that null later removes pwd_new, so the body
			// carries no new password.
			encryptedNew = EaseIdUtil.encrypt( newPwd + "CLIENT_KEY_PLACEHOLDER" );
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/user/pwd/new/";
		
		try{
			json = new JSONObject();
			json.put( "phone_num", Long.parseLong(phoneNumber) );
			json.put( "captcha", captcha );
			json.put( "rq_id", rqId );
			json.put( "pwd_new", encryptedNew );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString());
	}
	
	/**
	 * 用授权码兑换AccessToken
	 * @param uid
	 * @param authCode 授权码
	 */
	public static String requestAccessToken( Context context, String uid, String authCode ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/auth/access_token/";
		
		try{
			json = new JSONObject();
			// The token exchange sends no access_token; uid and auth_code are the only credentials
			// in this body.
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "auth_code", authCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString());
	}
	
	/**
	 * 查询指定机构的属性列表
	 * @param accessToken
	 * @param orgId 机构ID
	 */
	public static String listOrgProps( Context context, String uid, String accessToken, int orgId ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/org/prop/list/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "org_id", orgId );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() );
	}
	
	/**
	 * 将微信号（openId）绑定至用户名下
	 * @param context
	 * @param openId 获得授权的用户唯一标识
	 * @param wxToken 微信的Access Token
	 * @param uid
	 */
	public static String bindWechat( Context context, String openId, String wxToken, String uid ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/wx/user/bind/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "platform", 2100 );
			// The WeChat open_id and token are paired with this app's uid, and no access_token is
			// included.
			json.put( "open_id", openId );
			json.put( "wx_token", wxToken );
			json.put( "uid", uid );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() ); 
	}
	
	/**
	 * 更新用户头像与昵称
	 * @param context
	 * @param uid
	 * @param accessToken
	 * @param screenName 用户昵称
	 * @param avatar 用户头像
	 */
	public static String updateAvatarAndName( Context context, String uid, String accessToken, 
									String screenName, String avatar ){
		JSONObject json = null;
		// This uses the same endpoint as updateUserInfo but sends only avatar and screen_name;
		// under Android's org.json a null avatar or screenName removes that key.
		String httpUrl = "http://203.0.113.10:81/user/update/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "avatar", avatar );
			json.put( "screen_name", screenName );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() ); 
	}
	
	/**
	 * 更新用户信息
	 * @param context
	 * @param uid
	 * @param accessToken
	 * @param trueName 用户真实姓名
	 * @param screenName 显示的用户名
	 * @param gender 用户性别标示值，默认0
	 * @param districtCode 用户所在地区编码，默认0
	 * @param subjectCode 用户所教学科编码，默认1000
	 * @param language 用户使用的语言，默认1100
	 */
	public static String updateUserInfo( Context context, String uid, String accessToken, String trueName, 
										String screenName, String gender, String districtCode, String subjectCode,
										String language) {
		// Each code that StringUtil.isBlank reports as blank falls back to a default before
		// parsing: gender and district to "0", subject to "1000", language to "1100". An unset
		// field therefore still sends an integer.
		if ( StringUtil.isBlank(gender) ){
			gender = "0";
		}
		if ( StringUtil.isBlank(districtCode) ){
			districtCode = "0";
		}
		if ( StringUtil.isBlank(subjectCode) ){
			subjectCode = "1000";
		}
		if ( StringUtil.isBlank(language) ){
			language = "1100";
		}
		
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/user/update/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "true_name", trueName );
			json.put( "screen_name", screenName );
			// The codes are parsed in this order. A non-numeric gender such as "abc" passes the
			// blank check above, makes parseInt throw here, and leaves out district_code,
			// subject_code and language as well.
			json.put( "gender", Integer.parseInt(gender) );
			json.put( "district_code", Integer.parseInt(districtCode) );
			json.put( "subject_code", Integer.parseInt(subjectCode) );
			json.put( "language", Integer.parseInt(language) );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() ); 
	}
	
	/**
	 * 基于用户名密码的登录请求
	 * @param context Context
	 * @param uid 用户名 
	 * @param securePwd 用户密码;判断isEncrypted值,如果为true,就不加密,直接用;如果为false,就加密.
	 * @param isEncrypted 提供的securePwd值是否已经加密（是：true;  否：false）
	 */
	public static String authorize( Context context, String uid, String securePwd, boolean isEncrypted ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/auth/authorize/";
		
		try{
			// When isEncrypted is false, the plain password gets the fixed suffix and is
			// encrypted; when it is true, the caller's value is sent unchanged as secure_pwd.
			if( !isEncrypted ){
				securePwd = EaseIdUtil.encrypt( securePwd + "CLIENT_KEY_PLACEHOLDER" );
			}			
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "secure_pwd", securePwd );
			json.put( "platform", 2100 );
			// ext_ver is the version name that DateUtils2.getVersionName returns for this context.
			json.put( "ext_ver", DateUtils2.getVersionName(context) );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() ); 
	}

	/**
	 * 获取用户信息
	 * @param context Context
	 * @param uid 用户名 
	 * @param accessToken 
	 */
	public static String getUser( Context context, String uid, String accessToken ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/user/get/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() ); 
	}
	
	/**
	 * 更换用户的登录密码
	 * @param context Context
	 * @param uid 用户名 
	 * @param accessToken
	 * @param oldPwd 旧密码
	 * @param newPwd 新密码
	 */
	public static String changePassword( Context context, String uid, String accessToken, 
										String oldPwd, String newPwd ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/user/pwd/update/";
		
		try{
			// Both passwords get the same suffix-and-encrypt treatment as in authorize and
			// resetPassword, and both are done before the JSONObject is created.
			String encryptedNew =  EaseIdUtil.encrypt( newPwd  + "CLIENT_KEY_PLACEHOLDER" );
			String encryptedOld =  EaseIdUtil.encrypt( oldPwd + "CLIENT_KEY_PLACEHOLDER" );
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "pwd_old", encryptedOld );
			json.put( "pwd_new", encryptedNew );

		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() ); 
	}
	
	/**
	 * 查询通知消息
	 */
	public static String listNotices( Context context, String uid, String accessToken ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/op/notice/list/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			// Like authorize, the notice query adds platform and the version name as ext_ver.
			json.put( "platform", 2100 );
			json.put( "ext_ver", DateUtils2.getVersionName(context) );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() ); 
	}
	
	/**
	 * 请求微信Token接口
	 * @param context
	 * @param appId
	 * @param wxCode
	 */
	public static String requestWxToken( Context context, String appId, String wxCode ){
		String paramKey = null;
		
		try{
			/** 
			 * 获取当前日期与小时: 
			 * 1，用空格分隔当前时间，选择日期部分与时间部分
			 * 2，时间部分用":"分隔，选择小时
			 */
			String timeStamp = DateUtils2.getCurrentDateTime().split(" ")[0] + " "
									+ DateUtils2.getCurrentDateTime().split(" ")[1].split(":")[0];
			// The key input is appId, the fixed client type "1302", wxCode and the hour stamp,
			// joined in that order, so the input changes whenever the hour does, and reordering
			// the parts changes the key.
			paramKey = EaseIdUtil.encrypt( appId
									+ "1302"
									+ wxCode
									+ timeStamp);
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/wx/auth/token/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "platform", 2100 );
			json.put( "app_id", appId );
			json.put( "wx_code", wxCode );
			json.put( "paramkey", paramKey );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() ); 
	}
	
	/**
	 * 解绑微信
	 * @param context
	 * @param openId 获得授权的用户唯一标识
	 * @param uid
	 */
	public static String unbindWechat( Context context, String openId, String uid ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/wx/user/unbind/";
		
		try{
			// Unbinding sends only open_id and uid alongside the fixed fields, with no WeChat
			// token or access_token.
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "platform", 2100 );
			json.put( "open_id", openId );
			json.put( "uid", uid );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() );
	}
	
	/**
	 * 注册账户
	 */
	public final String register( Context context, String uid, String pwd, String screenName ){
		// This is an instance method, unlike the rest of the class, so callers need a UserApi
		// object, which the implicit public constructor provides.
		String originalPwd = pwd;
		JSONObject json = null;
		String securePwd = "";
		String paramKey = "";
		String httpUrl = "http://203.0.113.10:81/user/reg/";
		
		try{
			securePwd = EaseIdUtil.encrypt( originalPwd + "CLIENT_KEY_PLACEHOLDER" );
			// paramKey encrypts uid, the already-encrypted password, the suffix and screenName,
			// joined in that order. screenName goes out only inside this key and is not sent as a
			// field of its own.
			paramKey = EaseIdUtil.encrypt( uid + securePwd + "CLIENT_KEY_PLACEHOLDER"
											+ screenName );
			
			json = new JSONObject();
			json.put( "uid", uid );
			json.put( "pwd", securePwd );
			json.put( "paramkey", paramKey );
			json.put( "client_type", "1302" );
			json.put( "platform", 2100 );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() ); 
	}
}
