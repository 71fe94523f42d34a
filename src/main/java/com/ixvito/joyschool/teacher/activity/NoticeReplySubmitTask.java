/*
 * Submits the current user's reply to the notice shown in NoticeDetailActivity and, on success,
 * reloads the notice from the server. doInBackground passes the notice's class id, noticeId,
 * currentUserId, pendingCount, unusedCount, selectedReplyId, replyText and selectedChoices to
 * replyNotice, and the loading dialog covers the call. Codes 125 and 121 call AppUtils.logout2,
 * and other failures show return_msg as a toast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeReplySubmitTask extends AsyncTask<Object, Object, String> {

    final NoticeDetailActivity activity;

    NoticeReplySubmitTask(NoticeDetailActivity paramNoticeDetailActivity) {
        activity = paramNoticeDetailActivity;
    }

    /**
     * 通信
     *
     * @param args 参数
     * @return 通信结果
     */
    @Override
    protected final String doInBackground(Object... args) {
        String result;
        boolean isConnected = NetworkUtil.isNetworkAvailable(activity);

        if (isConnected) {
            NoticeApi api = new NoticeApi();
            // activity.notice must be loaded before execute, since its classId is read here.
            result = api.replyNotice(activity, activity.accessToken, activity.sessionKey,
                    activity.notice.classId, activity.noticeId, activity.currentUserId,
                    activity.pendingCount, activity.unusedCount, activity.selectedReplyId,
                    activity.replyText, activity.selectedChoices);
        } else {
            result = ResponseJson.noNetworkResponse(activity);
        }

        return result;
    }

    /**
     * 后处理
     *
     * @param result 通信结果
     */
    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);

        DialogUtils.dismissLoadingDialog();

        if (result != null) {
            JSONObject object;
            try {
                // A missing return_code or return_msg throws JSONException, which is only logged.
                object = new JSONObject(result).optJSONObject("result");
                String code = object.getString("return_code");
                String message = object.getString("return_msg");

                if (code.equals("0")) {
                    // The toast comes first. The mode 1 reload then runs with no dialog, because
                    // this task's dialog was already dismissed above, and rebinds the notice once
                    // the server answers.
                    ToastUtil.showShort(activity, activity.getString(R.string.reply_success));

                    NoticeActivity.pendingReload = true;
                    // 回复成功后重新加载数据
                    new NoticeDetailTask(activity, 1).execute(new String[0]);
                } else if (code.equals("125") || code.equals("121")) {
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }
}
