/*
 * Writes debug messages to Logcat at error level, only while debugEnabled is true.
 */
package com.ixvito.joyschool.teacher.util;

import android.util.Log;

public final class DebugLog {
	
	public static boolean debugEnabled=false;
	
	/**
	 *  输出DEBUG日志
	 */ 
	public static void debugLog(String tag,String content){
		if(debugEnabled){
			Log.e(tag,content); 
		}
		
	}
	
}
