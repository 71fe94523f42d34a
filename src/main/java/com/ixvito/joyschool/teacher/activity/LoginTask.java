/*
 * Signs a teacher in with mobile and password. doInBackground authorizes through UserApi and
 * writes profile fields from the reply into the activity's PreferenceStore. It then returns the
 * requestAccessToken reply as the task result. onPostExecute reads the access token and, when a
 * different mobile logs in, resets class state and calls clearAllTables. It saves the login info
 * and logs into the chat server with the stored EMC credentials, leaving the rest to
 * ChatLoginCallback. A failed pending WeChat login starts WeixinSyncRunnable, and a successful one
 * with bindingWeixin set starts WeixinInfoUploadRunnable.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.database.DatabaseHelper;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.parse.TeacherParser;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTask extends AsyncTask {
    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * args[0] is the mobile and args[1] the password. Returns the no-network JSON, the authorize
     * reply when its code isn't "0", the token reply on success, or null when the request gave
     * nothing or parsing threw.
     */
    private String doLogin(String... args) {
        String response = null;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String mobile = args[0];
            String password = args[1];
            response = new UserApi().authorize(activity, mobile, password, activity.loginPending);
            if (response != null) {
                try {
                    // strip a leading byte order mark
                    response = response.replace("\ufeff", "");
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject resultObj = jsonObj.optJSONObject("result");
                    // Only code "0" saves the profile; any other code returns the raw reply so
                    // onPostExecute can show its return_msg.
                    if (resultObj.getString("return_code").equals("0")) {
                        JSONObject dataObj = new JSONObject(response).optJSONObject("data");
                        String userName = dataObj.getString("true_name");
                        PreferenceStore store = activity.settings;
                        // Each setting opens its own editor on the shared store.editor field and
                        // commits it; commit writes before returning, on this background thread.
                        store.editor = store.prefs.edit();
                        store.editor.putString("NAME", userName);
                        store.editor.commit();
                        String role = dataObj.getString("role");
                        // tagSet is replaced by the parsed roles, which are joined with a trailing
                        // comma in Set iteration order; roles a and b become "a,b,".
                        activity.tagSet = TeacherParser.parseRoles(role);
                        StringBuffer sb = new StringBuffer();
                        for (String r : (Set<String>) activity.tagSet) {
                            sb.append(r).append(",");
                        }
                        String roles = sb.toString();
                        store.editor = store.prefs.edit();
                        store.editor.putString("ROLE", roles);
                        store.editor.commit();
                        String stat = dataObj.getString("stat");
                        // Here and in the blocks below, a blank value leaves whatever was stored
                        // earlier in place.
                        if (!StringUtil.isBlank(stat)) {
                            int state = Integer.parseInt(stat);
                            store.editor = store.prefs.edit();
                            store.editor.putInt("STATE", state);
                            store.editor.commit();
                        }
                        String lang = dataObj.getString("user_lang");
                        if (!StringUtil.isBlank(lang)) {
                            store.editor = store.prefs.edit();
                            store.editor.putString("LANGUAGE", lang);
                            store.editor.commit();
                        }
                        String orgId = dataObj.getString("org_id");
                        if (!StringUtil.isBlank(orgId)) {
                            activity.settings.setOrgId(Integer.parseInt(orgId));
                        }
                        String userId = dataObj.getString("user_id");
                        if (!StringUtil.isBlank(userId)) {
                            store.editor = store.prefs.edit();
                            store.editor.putString("USER_ID", userId);
                            store.editor.commit();
                        }
                        String orgType = dataObj.getString("org_type");
                        if (!StringUtil.isBlank(orgType)) {
                            activity.settings.setClassOrgType(orgType);
                        }
                        String emcUser = dataObj.getString("emc_user");
                        if (!StringUtil.isBlank(emcUser)) {
                            store.editor = store.prefs.edit();
                            store.editor.putString("EMC_USER", emcUser);
                            store.editor.commit();
                        }
                        String emcPwd = dataObj.getString("emc_pwd");
                        if (!StringUtil.isBlank(emcPwd)) {
                            store.editor = store.prefs.edit();
                            store.editor.putString("EMC_PASSWORD", emcPwd);
                            store.editor.commit();
                        }
                        // The auth_code is exchanged for an access token. That reply replaces the
                        // authorize reply as the result, so onPostExecute reads data.access_token
                        // from it.
                        String authCode = dataObj.getString("auth_code");
                        return UserApi.requestAccessToken(activity, mobile, authCode);
                    }
                    return response;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached when authorize returned null or JSON parsing threw; a null result makes
            // onPostExecute only dismiss the dialog.
            response = null;
        } else {
            response = ResponseJson.noNetworkResponse(activity);
        }
        return response;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The cast holds only when execute receives a String[] itself, as WeixinLoginTask passes;
        // separate Object arguments would throw ClassCastException.
        String[] args = (String[]) params;
        return doLogin(args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONObject resultObj = jsonObj.optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String returnMsg = resultObj.getString("return_msg");
                if (!returnCode.equals("0")) {
                    // After a failed pending WeChat login with saved credentials, it clears
                    // bindingWeixin and starts WeixinSyncRunnable. That runnable sends
                    // savedPassword, which WeixinLoginTask sets to the openid, together with
                    // savedMobile.
                    if (activity.loginPending && !StringUtil.isBlank(activity.savedPassword) 
                            && !StringUtil.isBlank(activity.savedMobile)) {
                        LoginActivity.bindingWeixin = false;
                        new Thread(new WeixinSyncRunnable(this)).start();
                    }
                    DialogUtils.dismissLoadingDialog();
                    ToastUtil.showLong(activity, returnMsg);
                    return;
                }
                // Runs only when a mobile was stored before and differs from the current one. It
                // clears the stored news id, class id and class name and then calls
                // clearAllTables; a first login skips this.
                if (!StringUtil.isBlank(activity.settings.getMobile()) 
                        && !activity.mobile.equals(activity.settings.getMobile())) {
                    activity.settings.setNewsId("");
                    activity.settings.setReadNews(Boolean.valueOf(true));
                    activity.settings.setClassId(0);
                    activity.settings.setClassName("");
                    DatabaseHelper.getInstance(activity);
                    DatabaseHelper.clearAllTables();
                }
                JSONObject accessTokenObj = new JSONObject(response).optJSONObject("data");
                String accessToken = accessTokenObj.getString("access_token");
                // Login info is saved before the chat login, so the token is stored even if the
                // chat login then fails.
                activity.settings.saveLoginInfo(activity.mobile, activity.password, accessToken);
                String username = activity.settings.getEmcUser();
                PreferenceStore store = activity.settings;
                // The EMC password is read straight from prefs, defaulting to an empty string when
                // the key is absent.
                String password = store.prefs.contains("EMC_PASSWORD")
                        ? store.prefs.getString("EMC_PASSWORD", "") : "";
                // On this path the dialog stays up until ChatLoginCallback dismisses it.
                EMChatManager.getInstance().login(username, password, new ChatLoginCallback(this));
                if (activity.loginPending && LoginActivity.bindingWeixin) {
                    // The profile upload runs on its own thread, in parallel with the chat login.
                    new Thread(new WeixinInfoUploadRunnable(this, accessToken)).start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure dismisses the dialog without any toast.
                DialogUtils.dismissLoadingDialog();
            }
        } else {
            DialogUtils.dismissLoadingDialog();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }
}
