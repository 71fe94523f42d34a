/*
 * Draws the comment list header on the main thread after CommentHeaderLoader has filled the
 * activity's fields and sent message 100; other message codes are ignored.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.ixvito.joyschool.teacher.util.StringUtil;

final class CommentListHandler extends Handler {
	final CommentListActivity activity;
	
	CommentListHandler(CommentListActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.nameText.setText(activity.subjectName);
			// studentId carries the rating count and studentName the average, both shown
			// highlighted through Html.fromHtml.
			activity.countText.setText(Html.fromHtml("家长评价的次数  <font  color=#FF9c00>" + activity.studentId+"</font>"));
			activity.averageText.setText(Html.fromHtml("历史平均分  <font  color=#FF9c00>" + activity.studentName+"</font>"));
			if (!StringUtil.isBlank(activity.teacherId)) {
				String avatar = null;
				// An avatar value that already holds the full image host is used as it is; any
				// other value is treated as a path and joined onto a fixed server base.
				if (activity.teacherId.contains("http://wx.qlogo.cn")) {
					avatar = activity.teacherId;
				} else {
					avatar = "http://203.0.113.1:81" + activity.teacherId;
				}
				activity.imageLoader.displayImage(avatar, activity.portrait, activity.displayOptions, null);
			}
			break;
		}
	}
}
