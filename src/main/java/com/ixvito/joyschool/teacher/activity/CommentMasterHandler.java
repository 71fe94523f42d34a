/*
 * Fills the header of CommentMasterActivity when message 100 arrives. CommentMasterLoadRunnable
 * sends that message after it has stored the rating target's fields on the activity. The handler
 * shows the name, then the rating count and monthly average in orange HTML, and loads the avatar
 * image. It reads only those activity fields and keeps no state of its own.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.ixvito.joyschool.teacher.util.StringUtil;

// ============ 辅助类: Handler ============

final class CommentMasterHandler extends Handler {
    private final CommentMasterActivity activity;

    CommentMasterHandler(CommentMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.nameText.setText(activity.subjectName);
                // studentId holds rate_times from the load runnable, so this line shows the number
                // of ratings; Html.fromHtml turns the font tag into orange text.
                activity.countText.setText(Html.fromHtml("家长评价的次数" + "  <font "
                        + " color=#FF9c00>" + activity.studentId + "</font>"));
                // schoolId holds rate_avg, so this shows the month's average score in the same
                // orange style.
                activity.averageText.setText(Html.fromHtml("本月平均分" + "  <font "
                        + " color=#FF9c00>" + activity.schoolId + "</font>"));

                // userId holds the avatar value; when it is blank no image is requested and the
                // portrait keeps whatever it showed before.
                if (!StringUtil.isBlank(activity.userId)) {
                    // 微信头像为完整地址,其余为服务器相对路径
                    String imageUrl = "http://203.0.113.1:81" + activity.userId;
                    // A value that already contains the full WeChat avatar host replaces the
                    // prefixed server path and is used as it stands.
                    if (activity.userId.contains("http://wx.qlogo.cn"))
                        imageUrl = activity.userId;
                    activity.imageLoader.displayImage(imageUrl, activity.portrait,
                            activity.displayOptions, null);
                }
                break;
        }
    }
}
