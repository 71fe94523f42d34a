/*
 * Sends one reply value for the notice shown in NoticeDetailActivity through replyNoticeAuth. When
 * the server returns code 0, it refetches the notice with a mode 1 NoticeDetailTask. The loading
 * dialog is shown before the call and dismissed before the reply is read. Codes 125 and 121 call
 * AppUtils.logout2, and other codes show return_msg as a toast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeReplyTask extends AsyncTask<Integer, Integer, String> {

    final NoticeDetailActivity activity;

    NoticeReplyTask(NoticeDetailActivity paramNoticeDetailActivity) {
        activity = paramNoticeDetailActivity;
    }

    /**
     * 通信
     *
     * @param args 参数
     * @return 通信结果
     */
    @Override
    protected final String doInBackground(Integer... args) {
        String result;
        boolean isConnected = NetworkUtil.isNetworkAvailable(activity);

        if (isConnected) {
            // activity.notice must be non-null, as its classId is read in the call.
            NoticeApi api = new NoticeApi();
            // execute needs at least one Integer argument; args[0] is the reply value sent with
            // noticeId and the notice's class id.
            result = api.replyNoticeAuth(activity, activity.accessToken, activity.sessionKey,
                    activity.noticeId, args[0], activity.notice.classId);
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
                    // Success shows no toast; the silent mode 1 reload replaces the notice with
                    // the server's copy and binds it again.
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
