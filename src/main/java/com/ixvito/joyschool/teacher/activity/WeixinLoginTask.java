/*
 * Exchanges the string in args[0] for a wx_token through UserApi.requestWxToken. It stores the
 * wx_user JSON under WX_USER and then branches on bind_stat. "101" opens LoginBindWeixinActivity
 * for result with request code 13, passing openid and wx_token. "100" takes the bound account's
 * phone and password and starts LoginTask with them. Other bind_stat values and non-"0" return
 * codes produce no visible action.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;

final class WeixinLoginTask extends AsyncTask {
    final LoginActivity activity;

    WeixinLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String[] args = (String[]) params;
        return new UserApi().requestWxToken(activity, "YOUR_WECHAT_APP_ID", args[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        super.onPostExecute(response);
        // A null or blank reply skips all parsing.
        boolean isBlank = StringUtil.isBlank(response);
        try {
            if (!isBlank) {
                JSONObject jsonObj = new JSONObject(response);
                JSONObject resultObj = jsonObj.optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                if (returnCode.equals("0")) {
                    JSONObject dataObj = new JSONObject(response).optJSONObject("data");
                    String wxToken = dataObj.getString("wx_token");
                    String bindStat = dataObj.getString("bind_stat");
                    String wxUserStr = dataObj.getString("wx_user");
                    String openid = new JSONObject(wxUserStr).getString("openid");
                    PreferenceStore store = activity.settings;
                    store.editor = store.prefs.edit();
                    // WX_USER is stored before branching, so WeixinInfoUploadRunnable can read it
                    // after a later login.
                    store.editor.putString("WX_USER", wxUserStr);
                    store.editor.commit();
                    Intent intent;
                    if (bindStat.equals("101")) {
                        intent = new Intent(activity, LoginBindWeixinActivity.class);
                        intent.putExtra("openid", openid);
                        intent.putExtra("wx_token", wxToken);
                        activity.startActivityForResult(intent, 13);
                    } else if (bindStat.equals("100")) {
                        String bindUserArray = dataObj.getString("bind_user");
                        JSONArray array = new JSONArray(bindUserArray);
                        // Each entry overwrites mobile and password, so the last bound account is
                        // the one logged in.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject bindUser = (JSONObject) array.opt(i);
                            activity.mobile = bindUser.getString("phone_num");
                            activity.password = bindUser.getString("password");
                        }
                        // clearLoginState runs first. Then savedPassword is set to the openid,
                        // which WeixinSyncRunnable sends to unbindWechat if this login fails.
                        LoginActivity.clearLoginState(activity);
                        activity.savedMobile = activity.mobile;
                        activity.savedPassword = openid;
                        // Passed as one String[] because LoginTask casts params to that type.
                        new LoginTask(activity).execute(new String[]{activity.mobile, activity.password});
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
