/*
 * Sends a reminder for a notice from NoticeResultShowPerson. A loading dialog is shown first, then
 * remindNotice runs in the background with the screen's schoolCode, token, noticeId and statType,
 * and the outcome is reported on the UI thread.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeResultUrgeTask
  extends AsyncTask
{
  final NoticeResultShowPerson person;
  
  NoticeResultUrgeTask(NoticeResultShowPerson paramNoticeResultShowPerson)
  {
    super();
    person = paramNoticeResultShowPerson;
  }
  
  protected final Object doInBackground(Object... paramVarArgs)
  {
    String str;
    // Without a network, the response from ResponseJson.noNetworkResponse is handled like a server
    // reply.
    if (NetworkUtil.isNetworkAvailable(person)) {
      str = new NoticeApi().remindNotice(person, person.schoolCode, person.token, person.noticeId, person.statType);
    } else {
      str = ResponseJson.noNetworkResponse(person);
    }
    return str;
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    String response = (String)paramObject;
    super.onPostExecute(response);
    DialogUtils.dismissLoadingDialog();
    if (response != null)
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(response).optJSONObject("result");
        String str = localJSONObject.getString("return_code");
        String msg = localJSONObject.getString("return_msg");
        // "0" shows the urge-success toast, "125" or "121" log the user out, and any other code
        // shows the server's return_msg. Unlike the load task, the screen stays open in every
        // case.
        if (str.equals("0")) {
          ToastUtil.showShort(person, person.getString(R.string.urge_success));
        } else if ((!str.equals("125")) && (!str.equals("121"))) {
          ToastUtil.showShort(person, msg);
        } else {
          AppUtils.logout2(person, person.preferenceStore);
        }
      }
      catch (JSONException localJSONException)
      {
        // Malformed JSON is only printed, so the user sees no message after the dialog closes.
        localJSONException.printStackTrace();
      }
    }
  }
  
  protected final void onPreExecute()
  {
    super.onPreExecute();
    DialogUtils.showLoadingDialog(person, "");
  }
}
