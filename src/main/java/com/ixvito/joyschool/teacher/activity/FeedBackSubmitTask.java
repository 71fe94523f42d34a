/*
 * Sends the feedback held in FeedBackActivity's fields to the server off the main thread and
 * reacts to the reply. When no network is available, a prepared no-network response from
 * ResponseJson takes the request's place. It goes through the same parsing, so its return_msg
 * reaches the user as a toast. A loading dialog covers the whole request.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.AppApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONObject;

final class FeedBackSubmitTask extends AsyncTask<Object, Void, String> {
    final FeedBackActivity activity;

    FeedBackSubmitTask(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // selectedTypes and contact must already have been filled in by FeedBackSubmitListener
            // before execute.
            result = new AppApi().submitFeedback(activity, activity.userId, activity.token, activity.title, activity.content, activity.contact, activity.selectedTypes, activity.deviceInfo);
        } else {
            result = ResponseJson.noNetworkResponse(activity);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        String jsonString = result;
        super.onPostExecute(jsonString);
        // Dismissed before parsing, so it closes for every reply, including null.
        DialogUtils.dismissLoadingDialog();
        if (jsonString != null) {
            try {
                JSONObject result_obj = new JSONObject(jsonString);
                // getJSONObject throws if "result" is missing. The broad catch below takes that
                // and any other parse failure, printing it and showing nothing.
                JSONObject resultObj = result_obj.getJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String returnMsg = resultObj.getString("return_msg");

                // Success shows a sent message and closes the screen. Codes "125" and "121" sign
                // the user out, and any other code shows return_msg.
                if (returnCode.equals("0")) {
                    ToastUtil.showShort(activity, activity.getString(R.string.send_success));
                    activity.finish();
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, returnMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
