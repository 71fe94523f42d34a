/*
 * Loads the submission status of one homework (noticeId) for one class (classId). It appends the
 * parsed members to the activity's items list and then calls showMembers. A loading dialog covers
 * the request. Codes 121 and 125 log the user out and any other non-zero code is toasted. No
 * network check is made before the request, and a blank response closes the dialog without any
 * message.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.HomeworkApi;
import com.ixvito.joyschool.teacher.parse.ResourceJsonParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class HomeworkMemberLoadTask extends AsyncTask<Object, Integer, String> {
    
    final HomeworkCheckActivity activity;

    HomeworkMemberLoadTask(HomeworkCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(Object... params) {
        HomeworkApi api = new HomeworkApi();
        String response = api.getHomeworkSubmitStat(this.activity, activity.accessToken, activity.userId, activity.classId, activity.noticeId);
        return response;
    }

    @Override
    protected final void onPostExecute(String response) {
        DialogUtils.dismissLoadingDialog();
        if(!StringUtil.isBlank(response)) {
            try {
                JSONObject result = (new JSONObject(response)).optJSONObject("result");
                String returnCode = result.getString("return_code");
                String returnMsg = result.getString("return_msg");
                if(returnCode.equals("0")) {
                    // A missing "data" object makes getString throw; the exception is only
                    // printed, so showMembers is not called.
                    String memberArray = (new JSONObject(response)).optJSONObject("data").getString("member_array");
                    List members = null;
                    if(!StringUtil.isBlank(memberArray)) {
                        members = ResourceJsonParser.parseSubmitAttachments(memberArray);
                    }

                    if(members != null && members.size() > 0) {
                        // Members are appended to items, and items is not cleared here.
                        this.activity.items.addAll(members);
                    }

                    // On code 0, showMembers runs even when no members were parsed.
                    HomeworkCheckActivity.showMembers(this.activity);
                } else if(!returnCode.equals("125") && !returnCode.equals("121")) {
                    ToastUtil.showShort(this.activity, returnMsg);
                } else {
                    AppUtils.logout2(this.activity, this.activity.preferenceStore);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(this.activity, "");
    }
}
