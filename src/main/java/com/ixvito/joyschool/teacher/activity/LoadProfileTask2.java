/*
 * Loads the user's profile for the settings screen and shows the name and portrait. doInBackground
 * calls UserApi.getUser with the activity's userId and accessToken. onPostExecute, on return_code
 * 0, parses the userProfile string inside data and saves its fields to the preference store. It
 * then sets the name view from the store and reloads the portrait only when the avatar differs
 * from activity.portraitUrl. This task shows no loading dialog, and a non-zero return code changes
 * nothing.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人信息接口
 *
 */
final class LoadProfileTask2 extends AsyncTask {

    final SettingActivity activity;

    LoadProfileTask2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return new UserApi().getUser(activity, activity.userId, activity.accessToken);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject resultJson = json.optJSONObject("result");
                String returnCode = resultJson.getString("return_code");
                // 获取个人信息成功
                if (returnCode.equals("0")) {
                    JSONObject dataJson = new JSONObject(response).optJSONObject("data");
                    // userProfile is a JSON string nested in data, so it is parsed a second time;
                    // if the key is missing, optString gives an empty string and that parse
                    // throws.
                    String userProfile1  = dataJson.optString("userProfile");
                    JSONObject userProfile = new JSONObject(userProfile1);
                    // Each getString throws when its key is missing, which abandons the whole
                    // update, so nothing is saved or shown.
                    String avater = userProfile.getString("avatar");
                    String trueName = userProfile.getString("true_name");
                    String screenName = userProfile.getString("screen_name");
                    String gender = userProfile.getString("gender");
                    String phone = userProfile.getString("phone_num");
                    String language = userProfile.getString("language");
                    String orgType = userProfile.getString("org_type");
                    String organizationName = userProfile.getString("org_name");
                    String regionId = userProfile.getString("district_code");
                    String courseType = userProfile.getString("subject_code");
                    String emial = userProfile.getString("email");
                    // 头像地址未变时不重新加载
                    boolean refresh = StringUtil.isBlank(activity.portraitUrl) || !avater.equals(activity.portraitUrl);

                    // Argument order matters: courseType (subject_code) comes before email, and
                    // regionId (district_code) comes last.
                    activity.preferenceStore.saveUserInfo(avater, trueName, screenName, gender, phone,
                            language, orgType, organizationName, courseType, emial, regionId);
                    // 设置获取到的用户名
                    activity.nameView.setText(activity.preferenceStore.getName());
                    // 设置获取到的头像
                    if (refresh) {
                        if (!StringUtil.isBlank(activity.preferenceStore.getAvatar())) {
                            String portraitUrl1 = null;
                            // An avatar containing that fixed external host is used as the full
                            // URL; any other value is treated as a path and prefixed with the app
                            // server's base URL.
                            if (avater.contains("http://wx.qlogo.cn")) {
                                portraitUrl1 = avater;
                            } else {
                                portraitUrl1 = "http://203.0.113.1:81" + activity.preferenceStore.getAvatar();
                            }
                            activity.imageLoader.displayImage(portraitUrl1, activity.portraitView, activity.displayOptions, null);
                        } else {
                            // A blank stored avatar shows the default portrait drawable instead.
                            activity.portraitView.setImageResource(R.drawable.bg_member_potrail);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
