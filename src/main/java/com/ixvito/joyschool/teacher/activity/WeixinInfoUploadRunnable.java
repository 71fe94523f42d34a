/*
 * After a WeChat-bound login, reads the WX_USER JSON saved by WeixinLoginTask. It sends that
 * JSON's nickname and headimgurl, with the new access token, to UserApi.updateAvatarAndName. A
 * missing or blank WX_USER does nothing, and a missing field only logs the JSONException.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class WeixinInfoUploadRunnable implements Runnable {
   /**
    * The token just received in LoginTask.onPostExecute, passed in directly.
    */
   private final String accessToken;
   final LoginTask loginTask;

   WeixinInfoUploadRunnable(LoginTask loginTask, String accessToken) {
      this.loginTask = loginTask;
      this.accessToken = accessToken;
   }

   @Override
   public final void run() {
      PreferenceStore store = loginTask.activity.settings;
      String wxUserStr;
      if(store.prefs.contains("WX_USER")) {
         wxUserStr = store.prefs.getString("WX_USER", "");
      } else {
         wxUserStr = "";
      }
      // The empty default makes an absent key behave like a blank one, so no request is sent.
      if(!StringUtil.isBlank(wxUserStr)) {
         try {
            JSONObject wxUser = new JSONObject(wxUserStr);
            String nickname = wxUser.getString("nickname");
            String headimgurl = wxUser.getString("headimgurl");
            new UserApi().updateAvatarAndName(loginTask.activity, loginTask.activity.mobile, this.accessToken, nickname, headimgurl);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }
}
