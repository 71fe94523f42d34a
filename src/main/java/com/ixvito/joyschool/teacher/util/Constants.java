/*
 * Shared cache keys and fixed storage paths. Each directory path is built once, when the class
 * loads, from the external storage root, and ends with a slash so callers can append a file name.
 */
package com.ixvito.joyschool.teacher.util;

import android.os.Environment;

public final class Constants {

	/**
	 * 缓存消息dao path
	 */
	public static String messageDao = "MessageDao";
	/**
	 * 缓存聊天朋友dao
	 */
	public static String chattingPeopleDao = "ChattingPeopleDao";
	/**
	 * 缓存附近的人dao
	 */
	public static String nearByPeopleDao = "NearByPeopleDao";
	/**
	 * cameraDir
	 */
	public static final String cameraDir = Environment
			.getExternalStorageDirectory() + "/DCIM/Camera/";
	/**
	 * 下载图片保存路径
	 */
	public static final String attachDir = Environment
			.getExternalStorageDirectory()
			+ "/joyschool/teacher/joyschool_attach/";
	/**
	 * 保存的图片路径
	 */
	public static final String saveDir = Environment
			.getExternalStorageDirectory()
			+ "/joyschool/teacher/joyschool_save/";
	/**
	 * 要上传的图片路径
	 */
	public static final String sendDir = Environment
			.getExternalStorageDirectory()
			+ "/joyschool/teacher/joyschool_send/";
	/**
	 * 音频文件保存路径
	 */
	public static final String voiceDir = Environment
			.getExternalStorageDirectory()
			+ "/joyschool/teacher/joyschool_voice/";
}
