/*
 * Fetches the rating target named by commentTitle through RateApi.getRateTarget. When the result's
 * return_code is "0", it copies the data fields onto the activity and sends message 100 so that
 * CommentMasterHandler can draw them. The fields are written here before the message is sent, and
 * the handler reads them only after it arrives.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.RateApi;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONObject;

// ============ 辅助类: 加载评价对象信息 Runnable ============

final class CommentMasterLoadRunnable implements Runnable {
    private final CommentMasterActivity activity;

    CommentMasterLoadRunnable(CommentMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A blank commentTitle makes the run do nothing, so no message is sent and the header
        // stays unfilled.
        if (!StringUtil.isBlank(activity.commentTitle)) {
            RateApi api = new RateApi();
            String responseBody = api.getRateTarget(activity, activity.sessionId,
                    activity.token, activity.commentTitle);
            // A blank response is dropped without a message or a toast.
            if (!StringUtil.isBlank(responseBody)) {
                try {
                    JSONObject result = new JSONObject(responseBody).getJSONObject("result");
                    String returnCode = result.getString("return_code");
                    if (returnCode.equals("0")) {
                        // The values land in fields whose names differ from their content:
                        // schoolId gets rate_avg, studentId gets rate_times and userId the avatar,
                        // matching how the handler reads them.
                        JSONObject data = new JSONObject(responseBody).getJSONObject("data");
                        activity.className = data.getString("target_user");
                        activity.subjectName = data.getString("target_name");
                        activity.schoolId = data.getString("rate_avg");
                        activity.studentId = data.getString("rate_times");
                        activity.userId = data.getString("avatar");
                        // Sent only after all five fields are set; a missing key throws earlier,
                        // the exception is printed and no message goes out.
                        activity.handler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
