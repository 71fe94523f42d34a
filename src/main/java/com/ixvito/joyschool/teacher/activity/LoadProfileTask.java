/*
 * Loads the user's profile for PersonalActivity, saves it and fills the screen. doInBackground
 * calls UserApi.getUser with the activity's uid and access token. onPostExecute checks
 * result.return_code: on "0" it reads data.userProfile, saves eleven fields through
 * preferenceStore and writes seven of them into views; "125" or "121" logs out; any other code is
 * dropped without a message.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.OptionUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadProfileTask extends AsyncTask
{
  final PersonalActivity activity;

  LoadProfileTask(PersonalActivity paramPersonalActivity)
  {
    this.activity = paramPersonalActivity;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    new UserApi();
    return UserApi.getUser(this.activity.getApplicationContext(), this.activity.uid, this.activity.accessToken);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str1 = (String)paramObject;
    super.onPostExecute(str1);
    if (str1 != null)
      try
      {
        String str2 = new JSONObject(str1).optJSONObject("result").getString("return_code");
        if (str2.equals("0"))
        {
          // userProfile is read as text and parsed again. getString throws JSONException when any
          // of the eleven keys is missing; every read comes before saveUserInfo, so in that case
          // nothing is saved or shown.
          String str3 = new JSONObject(str1).optJSONObject("data").optString("userProfile");
          JSONObject localJSONObject = new JSONObject(str3);
          String str4 = localJSONObject.getString("avatar");
          String str5 = localJSONObject.getString("true_name");
          String str6 = localJSONObject.getString("screen_name");
          String str7 = localJSONObject.getString("gender");
          String str8 = localJSONObject.getString("phone_num");
          String str9 = localJSONObject.getString("language");
          String str10 = localJSONObject.getString("org_type");
          String str11 = localJSONObject.getString("org_name");
          String str12 = localJSONObject.getString("subject_code");
          String str13 = localJSONObject.getString("email");
          String str14 = localJSONObject.getString("district_code");
          this.activity.preferenceStore.saveUserInfo(str4, str5, str6, str7, str8, str9, str10, str11, str12, str13, str14);
          this.activity.nameView.setText(str5);
          this.activity.nicknameView.setText(str6);
          // Coded values (gender, org type, subject, language) become display text through
          // OptionUtils. Avatar, phone, email and district are saved but not displayed here.
          this.activity.sexView.setText(OptionUtils.getGenderText(this.activity, str7));
          this.activity.schoolTypeView.setText(OptionUtils.getCategoryName(this.activity, str10));
          this.activity.schoolView.setText(str11);
          this.activity.subjectView.setText(OptionUtils.getSubjectName(this.activity, str12));
          this.activity.languageView.setText(OptionUtils.getLanguageText(this.activity, str9));
          return;
        }
        if ((str2.equals("125")) || (str2.equals("121")))
        {
          AppUtils.logout2(this.activity, this.activity.preferenceStore);
          return;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
    }
  }
}
