/*
 * Loads notice statistics for NoticeResultActivity off the UI thread. onPreExecute shows a loading
 * dialog. doInBackground calls getNoticeStat with the activity's schoolCode, token, noticeId and
 * statType. onPostExecute dismisses the dialog and branches on result.return_code, and on success
 * it parses data into resultEntity and calls refreshStats.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.parse.NoticeJsonParser;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeResultLoadTask
  extends AsyncTask
{
  final NoticeResultActivity activity;
  
  NoticeResultLoadTask(NoticeResultActivity paramNoticeResultActivity)
  {
    super();
    activity = paramNoticeResultActivity;
  }
  
  protected final Object doInBackground(Object... paramVarArgs)
  {
    String str;
    // When offline, the response from ResponseJson.noNetworkResponse is returned instead, so
    // onPostExecute handles it through the same return_code branches.
    if (NetworkUtil.isNetworkAvailable(activity)) {
      str = new NoticeApi().getNoticeStat(activity, activity.schoolCode, activity.token, activity.noticeId, activity.statType);
    } else {
      str = ResponseJson.noNetworkResponse(activity);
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
      System.out.println(response);
      try
      {
        JSONObject localJSONObject1 = new JSONObject(response).optJSONObject("result");
        String str = localJSONObject1.getString("return_code");
        String msg = localJSONObject1.getString("return_msg");
        // Only "0" counts as success. "215" shows the no-result message and closes the screen.
        // "125" and "121" log the user out. Any other code closes the screen and shows the
        // server's return_msg.
        if (str.equals("0"))
        {
          JSONObject localJSONObject2 = new JSONObject(response).optJSONObject("data");
          if (localJSONObject2 != null)
          {
            // userId receives the raw data JSON text, and a missing data object skips both parsing
            // and refresh.
            activity.userId = localJSONObject2.toString();
            activity.resultEntity = NoticeJsonParser.parseNoticeStatistics(localJSONObject2.toString(), "802");
            activity.refreshStats();
          }
        }
        else if (str.equals("215"))
        {
          ToastUtil.showShort(activity, activity.getString(R.string.no_result_in_class));
          activity.finish();
        }
        else if ((str.equals("125")) || (str.equals("121")))
        {
          AppUtils.logout2(activity, activity.preferenceStore);
        }
        else
        {
          activity.finish();
          ToastUtil.showShort(activity, msg);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
  
  protected final void onPreExecute()
  {
    super.onPreExecute();
    DialogUtils.showLoadingDialog(activity, "");
  }
}
