/*
 * Links the WeChat openid and wxToken held by LoginBindWeixinActivity to the entered mobile
 * through UserApi.bindWechat. On code "0" it shows a success toast and keeps phone_num and
 * password from the bind_user array. Two seconds later BindResultRunnable returns them to the
 * caller. Code "603" gets a fixed message, and other failures show the server's return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Handler;

import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class WeixinBindTask extends AsyncTask {
    final LoginBindWeixinActivity activity;
    /**
     * Written in onPostExecute and read by BindResultRunnable; they stay null if bind_user is
     * empty.
     */
    String phoneNum = null;
    String password = null;

    WeixinBindTask(LoginBindWeixinActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return new UserApi().bindWechat(activity, activity.openid, activity.wxToken, activity.mobile);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        super.onPostExecute(response);
        DialogUtils.dismissLoadingDialog();
        // A null or blank reply shows nothing; the dialog is already dismissed.
        if (!StringUtil.isBlank(response)) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONObject resultObj = jsonObj.optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String returnMsg = resultObj.getString("return_msg");
                if (returnCode.equals("0")) {
                    ToastUtil.showShort(activity, "微信绑定成功，欢迎使用！");
                    JSONObject dataObj = new JSONObject(response).optJSONObject("data");
                    String bindUserArray = dataObj.getString("bind_user");
                    JSONArray array = new JSONArray(bindUserArray);
                    // Each pass overwrites both fields, so only the last entry survives; with two
                    // entries, the second one's values are returned.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bindUser = (JSONObject) array.opt(i);
                        phoneNum = bindUser.getString("phone_num");
                        password = bindUser.getString("password");
                    }
                    // The delay leaves the success toast visible before the screen closes.
                    new Handler().postDelayed(new BindResultRunnable(this), 2000L);
                } else {
                    if (returnCode.equals("603")) {
                        ToastUtil.showShort(activity, "您绑定的账号不存在，请您先申请试用注册账号");
                    } else {
                        ToastUtil.showShort(activity, returnMsg);
                    }
                }
            } catch (Exception e) {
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
