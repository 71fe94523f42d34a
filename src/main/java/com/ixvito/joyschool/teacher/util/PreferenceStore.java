/*
 * Persists the app's settings and session values in one SharedPreferences file opened in private
 * mode under the name passed to the constructor. Each setter takes a fresh editor into the shared
 * editor field, puts its values and commits synchronously before returning. Getters first check
 * contains and return a type default when the key is absent: null from most string getters, an
 * empty string from a few, 0 for ints and longs, and false for flags. The login methods work as a
 * group: saveLoginInfo stores the token, clearLoginInfo overwrites it with an empty string, and
 * isLoggedIn treats a blank token as logged out.
 */
package com.ixvito.joyschool.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference存储操作类
 * 
 */
public final class PreferenceStore
{
	/**
	 * These strings are the identifiers stored in the file; changing one makes values saved under
	 * the old key unreachable through this class.
	 */
	private final String keyFirstRun = "isFirstRun";
	private final String keyFirstLogin = "isFirstLogin";
	private final String keyFirstMain = "isFirstMain";
	private final String keyMobile = "MOBILE";
	private final String keyPassword = "PASSSWORD";
	private final String keyAccessToken = "ACCESS_TOKEN";
	private final String keyAvatar = "AVATER";
	private final String keyName = "NAME";
	private final String keyNickname = "NICKNAME";
	private final String keyGender = "GENDER";
	private final String keyPhoneNumber = "PHONE_NUM";
	private final String keyDistrictCode = "DISTRICT_CODE";
	private final String keyLanguage = "LANGUAGE";
	private final String keyOrgName = "ORG_NAME";
	private final String keyOrgType = "ORG_TYPE";
	private final String keySubjectCode = "SUBJECT_CODE";
	private final String keyEmail="EMAIL";
	private final String keyClassId="CLASS_ID";
    
    /**
     * Both fields are public and shared by every method; editor holds whichever editor the last
     * write opened and stays null until the first write.
     */
    public SharedPreferences prefs = null;	
	public SharedPreferences.Editor editor = null;

	private final String keyHasVersion = "HASVERSION";
	private final String keyReceiveAvatar = "RECEIVEAVATER";
	private final String keyClassName = "CLASS_NAME";
	private final String keyConnId = "CONN_ID";
	private final String keyRole = "ROLE";
	private final String keyOrgId = "ORG_ID";
	private final String keyUserId = "USER_ID";
	private final String keyState = "STATE";
	private final String keyPushMessage = "PUSHMESSAGE";
	private final String keyVoice = "VOICE";
	private final String keyVibration = "VIBRATION";
	private final String keyTimeslot = "TIMESLOT";
	private final String keyWorkdayFrom = "WORKDAYFROM";
	private final String keyWorkdayTo = "WORKDAYTO";
	private final String keyNonWorkdayFrom = "NONWORKDAYFROM";
	private final String keyNonWorkdayTo = "NONWORKDAYTO";
	private final String keyServiceProtocol = "SERVICE_PROTOCOL";
	private final String keyMobileTx = "MOBILE_TX";
	private final String keyMobileRx = "MOBILE_RX";
	private final String keyWifiTx = "WIFI_TX";
	private final String keyWifiRx = "WIFI_RX";
	private final String keyNetworkOperatorName = "NETWORK_OPRATOR_NAME";
	private final String keyClean = "CLEANTREFFIXCANADATE";
	private final String keyGroupChatSwitch = "GROUPCHATSWITCH";
	private final String keyNewsId = "NEWS_ID";
	private final String keyReadNews = "READ_NEWS";
	private final String keyGroupId = "GROUP_ID";
	private final String keyClassOrgType = "CLASS_ORG_TYPE";
	private final String keyEmcUser = "EMC_USER";
	private final String keyEmcPassword = "EMC_PASSWORD";
	private final String keyNoticeSelectPerson = "NOTICE_SELECT_PERSOPN";
	private final String keyEvaPushMessage = "EVAPUSHMESSAGE";
	private final String keyHomeworkSubject = "HOMEWORKSUBJECT";
	private final String keyRollCallSubject = "RALLCALLSUBJECT";
	private final String keyWxUser = "WX_USER";
	private final String keyClassCode = "CLASS_CODE";
	
	/**
	 * The same name always opens the same preferences file, so two instances built with one name
	 * read and write the same data.
	 */
	public PreferenceStore(Context context, String name)
	{
		prefs = context.getSharedPreferences(name, 
				Context.MODE_PRIVATE); 
	}
	
	/**
	 * 第一次启动
	 * @return
	 */
	public boolean checkFirstRun()
	{
		boolean result = false;
		// Only the key's presence is tested, not its value. The first call finds it missing,
		// returns true and commits the marker, so every later call, even after a restart, returns
		// false.
		if(!prefs.contains(keyFirstRun))
		{
			result = true;	
			
			//将第一次启动标记写入程序参数中			
			editor = prefs.edit();
			editor.putString(keyFirstRun, "yes");
			editor.commit();
		}
		return result;
	}
	
	/**
	 * 保存登陆基本信息
	 * @param mobile
	 * @param password
	 * @param accessToken
	 */
	public void saveLoginInfo(String mobile, String password,
			String accessToken)
	{
		// A null argument is skipped rather than stored, so saveLoginInfo(null, null, token)
		// refreshes only the token and keeps the saved mobile and password.
		editor = prefs.edit();
		
		if (mobile != null)
			editor.putString(keyMobile, mobile);
		if(password != null)
			editor.putString(keyPassword, password);
		if (accessToken != null)
			editor.putString(keyAccessToken, accessToken);
		editor.commit();
	}
	/**
	 * 保存用户信息
	 */
	public void saveUserInfo(String avatar, String name,
			String nickname, String gender, String phoneNumber,			
			String language, String orgType,
			String orgName, String subjectCode,String email,String districtCode)
	{
		// Unlike saveLoginInfo, nulls are written through. Editor.putString with a null value
		// removes the key, so a getter such as getName then returns null.
		editor = prefs.edit();
		editor.putString(keyAvatar, avatar);
		editor.putString(keyName, name);
		editor.putString(keyNickname, nickname);
		editor.putString(keyGender, gender);
		editor.putString(keyPhoneNumber, phoneNumber);
		editor.putString(keyLanguage, language);
		editor.putString(keyOrgName, orgName);
		editor.putString(keyOrgType, orgType);
		editor.putString(keySubjectCode, subjectCode);
		editor.putString(keyEmail, email);
		editor.putString(keyDistrictCode, districtCode);
		editor.commit();
	}
	public void setClassId(int classId){
	    editor = prefs.edit();
        editor.putInt(keyClassId, classId);
        editor.commit();		
	}
	public String getMobile()
	{
		String result = null;
		// The read only runs when the key exists, so null, not "", is what signals that no mobile
		// was ever saved.
		if (prefs.contains(keyMobile))
			result = prefs.getString(keyMobile, "");
		return result;
	}
	
	public String getPassword()
	{
		String result = null;
		// null means never saved; "" means clearLoginInfo ran, because it writes an empty value
		// instead of removing the key.
		if (prefs.contains(keyPassword))
			result = prefs.getString(keyPassword, "");
		return result;
	}
	public String getAccessToken()
	{
		String result = null;
		// An empty token means clearLoginInfo ran; isLoggedIn treats that and a missing token
		// (null) the same way.
		if (prefs.contains(keyAccessToken))
			result = prefs.getString(keyAccessToken, "");
		return result;
	}
	public String getAvatar()
	{
		String result = null;
		if (prefs.contains(keyAvatar))
			result = prefs.getString(keyAvatar, "");
		return result;
	}
	public String getName()
	{
		String result = null;
		if (prefs.contains(keyName))
			result = prefs.getString(keyName, "");
		return result;
	}
	public String getOrgType()
	{
		String result = null;
		if (prefs.contains(keyOrgType))
			result = prefs.getString(keyOrgType, "");
		return result;
	}
	public String getLanguage()
	{
		String result = null;
		if (prefs.contains(keyLanguage))
			result = prefs.getString(keyLanguage, "");
		return result;
	}
	public int getClassId()
	{
		// 0 is returned both for an unset key and for a stored class id of 0, so the two cases
		// cannot be told apart.
		int result = 0;
		if (prefs.contains(keyClassId))
			result = prefs.getInt(keyClassId, 0);
		return result;
	}
	/**
	 * 清空保存的登陆信息
	 */
	public void clearLoginInfo()
	{
		// The password and token are blanked rather than removed, so contains stays true and
		// getPassword and getAccessToken return "" instead of null. The mobile number is left
		// untouched.
		editor = prefs.edit();
		editor.putString(keyPassword, "");
		editor.putString(keyAccessToken, "");
		editor.commit();
	}
	
	/**
	 * 设置服务条款
	 * 
	 * @param serviceProtocol
	 */
	public void setServiceProtocol(boolean serviceProtocol)
	{
		editor = prefs.edit();
		editor.putBoolean(keyServiceProtocol, serviceProtocol);
		editor.commit();
	}
	/**
	 * The parameter is a boxed Boolean; passing null throws NullPointerException when it is
	 * unboxed for putBoolean. The same holds for the other Boolean setters.
	 */
	public void setPushMessage(Boolean pushmessage)
	{
		editor = prefs.edit();
		editor.putBoolean(keyPushMessage, pushmessage);
		editor.commit();
	}
	
	public Boolean getPushMessage()
	{
		// A missing key yields false, so this flag reads as off until setPushMessage(true) has
		// been committed.
		Boolean Result=false;
		
		if (prefs.contains(keyPushMessage))
		{
			Result = prefs.getBoolean(keyPushMessage, false);
		}
		
		return Result;
	}
	public void setVoice(Boolean voice)
	{
		editor = prefs.edit();
		editor.putBoolean(keyVoice, voice);
		editor.commit();
	}
	
	public Boolean getVoice()
	{
		Boolean Result=false;
		
		if (prefs.contains(keyVoice))
		{
			Result = prefs.getBoolean(keyVoice, false);
		}
		
		return Result;
	}
	public void setVibration(Boolean vibration)
	{
		editor = prefs.edit();
		editor.putBoolean(keyVibration, vibration);
		editor.commit();
	}
	
	public Boolean getVibration()
	{
		Boolean Result=false;
		
		if (prefs.contains(keyVibration))
		{
			Result = prefs.getBoolean(keyVibration, false);
		}
		
		return Result;
	}
	public void setTimeslot(Boolean timeslot)
	{
		editor = prefs.edit();
		editor.putBoolean(keyTimeslot, timeslot);
		editor.commit();
	}
	/**
	 * 获取服务条款
	 * 
	 * @return
	 */
	public boolean isServiceProtocol()
	{
		boolean result = false;
		// false until setServiceProtocol(true) has been committed.
		if (prefs.contains(keyServiceProtocol))
			result = prefs.getBoolean(keyServiceProtocol, false);
		return result;
	}
	
	
	/**
	 * 已用移动网络上传
	 * 
	 * @return
	 */
	public long getMobileTx()
	{
		// Byte counters default to 0, so the add methods can sum onto an empty store.
		long result = 0;
		if (prefs.contains(keyMobileTx))
			result = prefs.getLong(keyMobileTx, 0L);
		return result;
	}
	
	/**
	 * 已用移动网络下载
	 * 
	 * @return
	 */
	public long getMobileRx()
	{
		long result = 0;
		if (prefs.contains(keyMobileRx))
			result = prefs.getLong(keyMobileRx, 0L);
		return result;
	}
	
	/**
	 * 已用WIFI网络上传
	 * 
	 * @return
	 */
	public long getWifiTx()
	{
		long result = 0;
		if (prefs.contains(keyWifiTx))
			result = prefs.getLong(keyWifiTx, 0L);
		return result;
	}
	
	/**
	 * 已用WIFI网络下载
	 * 
	 * @return
	 */
	public long getWifiRx()
	{
		long result = 0;
		if (prefs.contains(keyWifiRx))
			result = prefs.getLong(keyWifiRx, 0L);
		return result;
	}
	
	/**
	 * 增加移动网络上传字节数
	 * 
	 * @param foregroundBytes
	 */
	public void addMobileTx(long foregroundBytes)
	{
		editor = prefs.edit();
		// Read, add, write back: the current total comes from getMobileTx and the sum is stored.
		// For example, stored 1000 plus 500 gives 1500. A sum beyond Long.MAX_VALUE wraps to a
		// negative number.
		long total = getMobileTx() + foregroundBytes;
		editor.putLong(keyMobileTx, total);
		editor.commit();
	}
	
	/**
	 * 增加移动网络下载字节数
	 * 
	 * @param backgroundBytes
	 */
	public void addMobileRx(long backgroundBytes)
	{
		editor = prefs.edit();
		// Same read, add and write sequence as addMobileTx, using the download counter.
		long total = getMobileRx() + backgroundBytes;
		editor.putLong(keyMobileRx, total);
		editor.commit();
	}
	
	/**
	 * 保存缓存清理日期
	 */
	public void saveCleanCache()
	{
		editor = prefs.edit();
		// The stored text has whatever format DateUtils2.getCurrentDate produces.
		String date = DateUtils2.getCurrentDate();
		editor.putString(keyClean, date);
		editor.commit();
	}
	public void setGroupChatSwitch(Boolean groupChatSwitch)
	{
		editor = prefs.edit();
		editor.putBoolean(keyGroupChatSwitch, groupChatSwitch);
		editor.commit();
	}
	public boolean  isGroupChatSwitch()
	{
	   	boolean result=false;
		// Returns false when the switch was never set.
		if (prefs.contains(keyGroupChatSwitch))
			result = prefs.getBoolean(keyGroupChatSwitch, false);
		return result;
	}
	public void setNewsId(String newsId)
	{
		editor = prefs.edit();
		editor.putString(keyNewsId, newsId);
		editor.commit();
	}
	public void setGroupId(String groupId)
	{
		editor = prefs.edit();
		editor.putString(keyGroupId, groupId);
		editor.commit();
	}
	public String getGroupId()
	{
		// Unlike most string getters here, absence yields "" rather than null, so an unset group
		// id looks the same as an empty one.
		String result = "";
		if (prefs.contains(keyGroupId))
			result = prefs.getString(keyGroupId, "");
		return result;
	}
	
	public void setReadNews(Boolean readNews)
	{
		editor = prefs.edit();
		editor.putBoolean(keyReadNews, readNews);
		editor.commit();
	}
	public void setClassOrgType(String ClassOrgType){
		editor = prefs.edit();
		editor.putString(keyClassOrgType, ClassOrgType);
		editor.commit();
	}
	public void setClassName(String ClassName){
		editor = prefs.edit();
		editor.putString(keyClassName, ClassName);
		editor.commit();
	}
	public String getClassName(){
		String result = "";
		if (prefs.contains(keyClassName))
			result = prefs.getString(keyClassName, "");
		return result;
	}
	public String getRole(){
		// Both the pre-check and the default argument give null, so a missing role is reported as
		// null.
		String result = null;
		if (prefs.contains(keyRole))
			result = prefs.getString(keyRole, null);
		return result;
	}
	public int getOrgId(){
		// The value is stored with putInt. Reading a key that was stored under another type throws
		// ClassCastException.
		int result = 0;
		if (prefs.contains(keyOrgId))
			result = prefs.getInt(keyOrgId, 0);
		return result;
	}
	public String getUserId(){
		String result = null;
		if (prefs.contains(keyUserId))
			result = prefs.getString(keyUserId, null);
		return result;
	}
	public void setNoticeSelectPerson(String noticeSelectPerson){
		editor = prefs.edit();
		editor.putString(keyNoticeSelectPerson, noticeSelectPerson);
		editor.commit();
	}
	public void setOrgId(int orgId){
		editor = prefs.edit();
		editor.putInt(keyOrgId, orgId);
		editor.commit();
	}
	public void setHomeworkSubject(String subject){
		editor = prefs.edit();
		editor.putString(keyHomeworkSubject, subject);
		editor.commit();
	}
	public void setRollCallSubject(String subject){
		editor = prefs.edit();
		editor.putString(keyRollCallSubject, subject);
		editor.commit();
	}
	public String getEmcUser()
	{
		String result = "";
		if (prefs.contains(keyEmcUser))
			result = prefs.getString(keyEmcUser, "");
		return result;
	}
	/**
	 * Logged in while a token is stored; logout stores "" instead.
	 */
	public boolean isLoggedIn()
	{
		// StringUtil.isBlank also counts whitespace-only text and the literal text "null" as
		// blank, so such a token reports logged out too.
		return !StringUtil.isBlank(getAccessToken());
	}
	/**
	 * Org type of the current class, e.g. "306".
	 */
	public String getUserType()
	{
		// Reads the key that setClassOrgType writes, so this is the getter for that setter.
		String result = "";
		if (prefs.contains(keyClassOrgType))
			result = prefs.getString(keyClassOrgType, "");
		return result;
	}
	public String getHomeworkSubject()
	{
		// Returns "" when nothing was saved through setHomeworkSubject.
		String result = "";
		if (prefs.contains(keyHomeworkSubject))
			result = prefs.getString(keyHomeworkSubject, "");
		return result;
	}
	public void setClassCode(String classCode)
	{
		editor = prefs.edit();
		editor.putString(keyClassCode, classCode);
		editor.commit();
	}
	
}
