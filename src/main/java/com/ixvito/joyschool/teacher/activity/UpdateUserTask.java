/*
 * Sends edited profile fields for PersonalActivity and reloads the profile on success.
 * doInBackground passes elements 0 to 5, 8 and 9 of its String array to UserApi.updateUserInfo, so
 * the array needs at least ten entries; without a network it returns the no-network response
 * instead. onPostExecute hides the loading dialog and reads result.return_code: "0" toasts
 * success, "125" or "121" logs out, and other codes toast return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateUserTask extends AsyncTask
{
  final PersonalActivity activity;

  UpdateUserTask(PersonalActivity paramPersonalActivity)
  {
    this.activity = paramPersonalActivity;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // Elements 6 and 7 of the argument array are never sent.
    String[] arrayOfString = (String[])paramArrayOfObject;
    if (NetworkUtil.isNetworkAvailable(this.activity))
    {
      new UserApi();
      return UserApi.updateUserInfo(this.activity, arrayOfString[0], arrayOfString[1], arrayOfString[2], arrayOfString[3], arrayOfString[4], arrayOfString[5], arrayOfString[8], arrayOfString[9]);
    }
    return ResponseJson.noNetworkResponse(this.activity);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str1 = (String)paramObject;
    super.onPostExecute(str1);
    DialogUtils.dismissLoadingDialog();
    if (str1 != null)
      try
      {
        // getJSONObject turns a missing result object into a JSONException, which is only printed,
        // so no message is shown to the user.
        JSONObject localJSONObject = new JSONObject(str1).getJSONObject("result");
        String str2 = localJSONObject.getString("return_code");
        String str3 = localJSONObject.getString("return_msg");
        if (str2.equals("0"))
        {
          ToastUtil.showShort(this.activity, this.activity.getString(R.string.update_success));
          // A fresh LoadProfileTask fetches the saved values, then refreshes both preferenceStore
          // and the views from the server's copy.
          new LoadProfileTask(this.activity).execute();
          return;
        }
        if ((str2.equals("125")) || (str2.equals("121")))
        {
          AppUtils.logout2(this.activity, this.activity.preferenceStore);
          return;
        }
        ToastUtil.showShort(this.activity, str3);
        return;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
    }
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    DialogUtils.showLoadingDialog(this.activity, this.activity.getString(R.string.update_user));
  }
}
