/*
 * Requests a verification code for the mobile number in ForgetPasswordActivity. On success it
 * opens AuthCodeActivity with that number and the request id from the reply. A loading dialog
 * covers the request. With no network, a prepared no-network response is parsed in its place so
 * the user sees its message.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgetPasswordTask extends AsyncTask<Object, Void, String> {
    final ForgetPasswordActivity activity;

    ForgetPasswordTask(ForgetPasswordActivity activity) {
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
            // activity.mobile must be set before execute, because it is sent here and passed on to
            // the next screen.
            result = new UserApi().requestCaptcha(activity, activity.mobile);
        } else {
            result = ResponseJson.noNetworkResponse(activity);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        String jsonString = result;
        super.onPostExecute(jsonString);
        // Dismissed before parsing, so it closes for null and failing replies too.
        DialogUtils.dismissLoadingDialog();
        if (jsonString != null) {
            try {
                JSONObject resultObj = new JSONObject(jsonString).optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String returnMsg = resultObj.getString("return_msg");

                if (returnCode.equals("0")) {
                    JSONObject verifyObj = new JSONObject(jsonString).getJSONObject("data");
                    // getInt throws if rq_id is missing or not a number. The catch below then
                    // prints the error and no screen opens.
                    int request_id = verifyObj.getInt("rq_id");
                    Intent intent = new Intent(activity, AuthCodeActivity.class);
                    intent.putExtra("mobile", activity.mobile);
                    intent.putExtra("rq_id", request_id);
                    // Started for a result with request code 2, so the activity's onActivityResult
                    // must match on 2.
                    activity.startActivityForResult(intent, 2);
                } else {
                    // Every non-zero code shows return_msg. No logout happens here.
                    ToastUtil.showShort(activity, returnMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
