/*
 * Sends the password reset in the background. doInBackground calls UserApi.resetPassword with the
 * activity's mobile, authCode, requestId and password, or builds a no-network reply when offline.
 * onPostExecute hides the loading dialog shown in onPreExecute and parses the result object. On
 * return_code 0 it sets result code 2, finishes the activity and shows a success toast; otherwise
 * it shows return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
final class ResetPasswordTask extends AsyncTask {

    final ResetPasswordActivity activity;

    ResetPasswordTask(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        String response;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // password has already passed ResetPasswordSubmitListener's checks; mobile, authCode
            // and requestId are taken from the activity as they are.
            response = new UserApi().resetPassword(activity, activity.mobile, activity.authCode, activity.requestId, activity.password);
        } else {
            // The offline reply goes through the same parsing in onPostExecute as a server reply.
            response = ResponseJson.noNetworkResponse(activity);
        }
        return response;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        super.onPostExecute(response);
        DialogUtils.dismissLoadingDialog();
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject resultJson = json.optJSONObject("result");
                String returnCode = resultJson.getString("return_code");
                String returnMsg = resultJson.getString("return_msg");
                // 重置密码成功
                if (returnCode.equals("0")) {
                    // The caller receives result code 2 only on success.
                    activity.setResult(2);
                    activity.finish();
                    ToastUtil.showShort(activity, activity.getString(R.string.reset_password_success));
                } else {
                    // Every failure code, including 125 and 121, is shown as a toast; no logout
                    // happens here.
                    ToastUtil.showShort(activity, returnMsg);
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
