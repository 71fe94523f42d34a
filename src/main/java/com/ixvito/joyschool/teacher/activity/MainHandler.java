/*
 * Applies the results of the background tasks to the main screen, keyed by Message.what. Codes 100
 * to 104 and 107 light notice dot what minus 100, 105 and 114 show the habit dot, 109 reloads the
 * avatar, 110 logs out, 111 shows a list dialog, 112 refreshes the grid and 113 resets the class
 * count. Any other code does nothing.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;

final class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.updateNoticeDot(0);
			break;
		case 101:
			activity.updateNoticeDot(1);
			activity.refreshGrid();
			break;
		case 102:
			activity.updateNoticeDot(2);
			break;
		case 103:
			activity.updateNoticeDot(3);
			break;
		case 104:
			activity.updateNoticeDot(4);
			break;
		case 105:
			// new score reports: the dot goes on the evaluation shortcut, whose screen (EvaActivity) holds the score tab
			activity.habitTag.setVisibility(View.VISIBLE);
			break;
		case 107:
			activity.updateNoticeDot(7);
			break;
		case 109:
			String religion = activity.preferenceStore.getAvatar();
			if(StringUtil.isBlank(religion)) {
				activity.avatar.setImageResource(R.drawable.bg_main_potrail);
			} else {
	        // The image loads only when the stored path differs from the cached avatarUrl, so
	        // repeated 109 messages do not reload it. Relative paths get the server base prefixed,
	        // while URLs on the external avatar host are used as they are.
	        if(!religion.equals(activity.avatarUrl)) {
	        	activity.avatarUrl = religion;
	                String url = activity.avatarUrl.contains("http://wx.qlogo.cn") ? activity.avatarUrl
	                                : "http://203.0.113.10:81" + activity.avatarUrl;
	                activity.imageLoader.displayImage(url, activity.avatar, activity.imageOptions,
	                                null);
	        	}
			}
			break;
		case 110:
			// Skipped while the activity is already finishing.
			if(!activity.isFinishing()) {
				AppUtils.logout2(activity, activity.preferenceStore);
			}
			break;
		case 111:
			MainActivity.showListDialog(activity, msg.obj);
			break;
		case 112:
			activity.refreshGrid();
			break;
		case 113:
			MainActivity.resetClassCount(activity);
			break;
		case 114:
			activity.habitTag.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
