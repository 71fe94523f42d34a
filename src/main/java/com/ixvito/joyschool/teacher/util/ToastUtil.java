/*
 * Shows toasts centred on screen, with either the short or the long built-in duration.
 */
package com.ixvito.joyschool.teacher.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast封装类
 *
 */
public final class ToastUtil {
	
	/**
	 * 显示短消息
	 * 
	 * @param context
	 * @param message
	 */
	public static void showShort(Context context, String message) {
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		// Zero x and y offsets keep the toast exactly at the centre instead of the default
		// position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 显示长消息
	 * 
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, String message) {
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	

}
