/*
 * Registers a new account in the background and hands the credentials back to the caller.
 * onPreExecute shows a loading dialog, and doInBackground calls UserApi.register with the
 * activity's username, password and date. onPostExecute hides the dialog and parses the result
 * object. On return_code 0 it records protocol acceptance in the session, returns the credentials
 * with result code 12 and closes the activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 *
 */
final class RegisterTask extends AsyncTask {

    final RegisterActivity activity;

    RegisterTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return new UserApi().register(activity, activity.username, activity.password, activity.date);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        super.onPostExecute(response);
        DialogUtils.dismissLoadingDialog();
        // A null response only hides the dialog; the screen stays open with no message.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject resultJson = json.optJSONObject("result");
                String returnCode = resultJson.getString("return_code");
                String returnMsg = resultJson.getString("return_msg");
                // 注册成功
                if (returnCode.equals("0")) {
                    ToastUtil.showShort(activity, "注册成功");
                    // Acceptance of the service protocol is stored only after a successful
                    // registration.
                    activity.session.setServiceProtocol(true);
                    Intent intent = new Intent();
                    intent.putExtra("username", activity.username);
                    intent.putExtra("password", activity.password);
                    // The caller receives result code 12 with the username and password extras.
                    activity.setResult(12, intent);
                    activity.finish();
                } else {
                    // Any non-zero code only shows return_msg; this task never logs out.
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
