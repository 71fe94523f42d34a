/*
 * Screen-unit conversion and session teardown helpers. logout2 signs out of chat and push, clears
 * stored login data through PreferenceStore, shows a notice, then restarts at the login screen.
 * resetSession only clears the selected class.
 */
package com.ixvito.joyschool.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.LoginActivity;

public final class AppUtils {
	/**
	 * dp值转换为px值
	 */
	public static int dpToPx(Context context, float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
		return (int) ((value * scale) + 0.5f);
	}

	/**
	 * 无效的session（logout） 1.退出环信聊天 2.退出极光推送 3.清除登录信息 4.提示并跳转到登录界面
	 */
	public static void logout2(Activity activity, PreferenceStore ps) {
		// 退出环信登录
		EMChatManager.getInstance().logout();
		// 调用JPush API清除Alias和Tags
		JPushInterface.setAliasAndTags(activity, null, null, null);
		// 退出极光推送
		JPushInterface.stopPush(activity);
		// 清除登录信息
		ps.clearLoginInfo();
		String logout = activity.getString(R.string.TOKEN_INVALID);
		ToastUtil.showShort(activity, logout);
		// 跳转到登录界面
		Intent intent = new Intent(activity, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK drops the existing back stack, so back cannot return to
		// logged-in screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
	}

	public static void resetSession(PreferenceStore ps) {
		ps.setClassId(0);
		ps.setClassName("");
	}
}
