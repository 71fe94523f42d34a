/*
 * Converts between stored codes and display text for gender, language, location, category, subject
 * and role. Gender and language use fixed pairs of code and string resource. The rest look up
 * Integer-keyed maps supplied by HmApplication, choosing the English or Chinese location map by
 * language code. Name-to-code methods walk the map entries and return the first matching key as
 * text, or an empty string when nothing matches.
 */
package com.ixvito.joyschool.teacher.util;

import android.content.Context;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.app.HmApplication;

import java.util.Iterator;
import java.util.Map;

public final class OptionUtils {

	/**
	 * 根据性别代码取性别名称
	 * 
	 * @return String
	 */
	public static String getGenderText(Context context, String genderCode) {
		// 默认为保密
		String gender = context.getString(R.string.privacy);
		// Codes other than "0", "1" and "2" fall back to the privacy text; a null code throws,
		// since equals is called on it.
		if (genderCode.equals("0")) {
			gender = context.getString(R.string.privacy);
		} else if (genderCode.equals("1")) {
			gender = context.getString(R.string.female);
		} else if (genderCode.equals("2")) {
			gender = context.getString(R.string.male);
		}
		return gender;
	}

	/**
	 * 根据语言代码取语言名称
	 * 
	 * @return String
	 */
	public static String getLanguageText(Context context, String languageCode) {
		// Any code other than 1101 reads as Chinese.
		String language = context.getString(R.string.chinese);
		if (languageCode.equals("1100")) {
			language = context.getString(R.string.chinese);
		} else if (languageCode.equals("1101")) {
			language = context.getString(R.string.english);
		}
		return language;
	}

	/**
	 * 根据地区ID取地区名称 如果地址ID为空，返回空字符串
	 * 
	 * @param locationCode
	 *            地区ID
	 * @param languageCode
	 *            当前用户选中的语言ID(1100中文,1101英文)
	 */
	public static String getLocationName(Context context, String locationCode,
			String languageCode) {

		// A blank code returns an empty string; a non-numeric code makes parseInt throw
		// NumberFormatException, and an unknown numeric code returns null from the map.
		if (StringUtil.isBlank(locationCode)) {
			return "";
		}
		Map<Integer, String> locations = null;
		// 英文
		if (languageCode.equals("1101")) {
			locations = HmApplication.getEnglishLocationMap(context);
		} else {// 中文
			locations = HmApplication.getChineseLocationMap(context);
		}
		return locations.get(Integer.parseInt(locationCode));
	}

	/**
	 * 根据性别名称取性别代码
	 * 
	 * @return String
	 */
	public static String getGenderCode(Context context, String genderText) {
		// 默认为保密
		String genderCode = "0";
		// Comparison is against the current locale's resource strings, so text from another locale
		// falls back to "0".
		if (genderText.equals(context.getString(R.string.privacy))) {
			genderCode = "0";
		} else if (genderText.equals(context.getString(R.string.female))) {
			genderCode = "1";
		} else if (genderText.equals(context.getString(R.string.male))) {
			genderCode = "2";
		}
		return genderCode;
	}

	/**
	 * 根据语言名称取语言代码
	 */
	public static String getLanguageCode(Context context, String languageText) {
		// 默认为中文(1100)
		String languageCode = "1100";
		// Unknown text keeps the 1100 default.
		if (languageText.equals(context.getString(R.string.chinese))) {
			languageCode = "1100";
		} else if (languageText.equals(context.getString(R.string.english))) {
			languageCode = "1101";
		}
		return languageCode;
	}

	/**
	 * 根据地区名称取地区ID
	 */
	public static String getLocationCode(Context context, String locationName,
			String languageCode) {
		if (StringUtil.isBlank(locationName)) {
			return "";
		}
		Map<Integer, String> locations = null;
		// 英文
		if (languageCode.equals("1101")) {
			locations = HmApplication.getEnglishLocationMap(context);
		} else {// 中文
			locations = HmApplication.getChineseLocationMap(context);
		}
		// Linear scan over the entries; if two ids share a name, whichever the map yields first
		// wins.
		Iterator<Map.Entry<Integer, String>> entries = locations.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, String> entry = entries.next();
			if (entry.getValue().equals(locationName)) {
				return entry.getKey().toString();
			}
		}
		return "";
	}

	/**
	 * 取分类名称
	 */
	public static String getCategoryName(Context context, String categoryCode) {
		// Same rules as getLocationName: blank gives an empty string, non-numeric text throws, and
		// an unknown id returns null.
		if (StringUtil.isBlank(categoryCode)) {
			return "";
		}
		Map<Integer, String> categories = HmApplication.getCategoryMap(context);
		return categories.get(Integer.parseInt(categoryCode));
	}

	/**
	 * 取分类ID
	 */
	public static String getCategoryCode(Context context, String categoryName) {
		if (StringUtil.isBlank(categoryName)) {
			return "";
		}
		Map<Integer, String> categories = HmApplication.getCategoryMap(context);
		Iterator<Map.Entry<Integer, String>> entries = categories.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, String> entry = entries.next();
			if (entry.getValue().equals(categoryName)) {
				return entry.getKey().toString();
			}
		}
		return "";
	}

	/**
	 * 取科目名称
	 */
	public static String getSubjectName(Context context, String subjectCode) {
		// Same blank, non-numeric and unknown-id rules as getCategoryName, on the subject map.
		if (StringUtil.isBlank(subjectCode)) {
			return "";
		}
		Map<Integer, String> subjects = HmApplication.getSubjectMap(context);
		return subjects.get(Integer.parseInt(subjectCode));
	}

	/**
	 * 取科目ID
	 */
	public static String getSubjectCode(Context context, String subjectName) {
		if (StringUtil.isBlank(subjectName)) {
			return "";
		}
		Map<Integer, String> subjects = HmApplication.getSubjectMap(context);
		Iterator<Map.Entry<Integer, String>> entries = subjects.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, String> entry = entries.next();
			if (entry.getValue().equals(subjectName)) {
				return entry.getKey().toString();
			}
		}
		return "";
	}

	/**
	 * 根据role ID取名
	 */
	public static String getRoleName(Context context, String roleCode) {
		// The literal text "null" is treated like a blank code.
		if (StringUtil.isBlank(roleCode) || roleCode.equals("null")) {
			return ""; 
		} 
		Map<Integer, String> roles = HmApplication.getRoleMap(context); 
		return roles.get(Integer.parseInt(roleCode));
	}

	/**
	 * 根据角色名称取角色ID 
	 */
	public static String getRoleCode(Context context, String roleName) {
		if (StringUtil.isBlank(roleName)) {
			return "";
		}
		// Reads getRoleCodeMap rather than the getRoleMap used by getRoleName.
		Map<Integer, String> roles = HmApplication.getRoleCodeMap(context);
		Iterator<Map.Entry<Integer, String>> entries = roles.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, String> entry = entries.next();
			if (entry.getValue().equals(roleName)) {
				return entry.getKey().toString();
			}
		}
		return "";
	}

}
