/*
 * Fills the class list of NoticeSelectClassActivity from the server. The activity's tag picks the
 * request: "noticePreview" fetches the school's classes and "noticeDetail" fetches the forward
 * list for noticeId. On return code "0", the "class" string inside data is parsed, appended to
 * classList, and the adapter is notified. Other codes show return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeSelectClassLoadTask
  extends AsyncTask
{
  final NoticeSelectClassActivity activity;
  
  NoticeSelectClassLoadTask(NoticeSelectClassActivity paramNoticeSelectClassActivity)
  {
    super();
    activity = paramNoticeSelectClassActivity;
  }
  
  protected final Object doInBackground(Object... paramVarArgs)
  {
    String str;
    if (NetworkUtil.isNetworkAvailable(activity))
    {
      if (activity.tag.equals("noticePreview")) {
        str = new ClassApi().getClasses(activity, activity.schoolCode, activity.token);
      } else if (activity.tag.equals("noticeDetail")) {
        str = new ClassApi().getForwardList(activity, activity.schoolCode, activity.token, activity.noticeId);
      } else {
        // Any other tag gives a null result, and onPostExecute then does nothing beyond dismissing
        // the dialog.
        str = null;
      }
    }
    else
    {
      str = ResponseJson.noNetworkResponse(activity);
    }
    return str;
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    String response = (String)paramObject;
    DialogUtils.dismissLoadingDialog();
    if (response != null)
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(response).optJSONObject("result");
        String str = localJSONObject.getString("return_code");
        String msg = localJSONObject.getString("return_msg");
        if (str.equals("0"))
        {
          // getString throws JSONException when data has no "class" key, and the catch below
          // absorbs it with no toast.
          String classes = new JSONObject(response).optJSONObject("data").getString("class");
          if (!StringUtil.isBlank(classes)) {
            // Parsed classes are appended rather than replacing the list, so running the task
            // twice lists each class twice.
            activity.classList.addAll(ClassAndMemberJson.parseClasses(classes, "pick"));
          }
          activity.adapter.notifyDataSetChanged();
        }
        else if (str.equals("125"))
        {
          // Only "125" logs out here; "121" falls into the toast branch like other codes.
          AppUtils.logout2(activity, activity.preferenceStore);
        }
        else
        {
          ToastUtil.showShort(activity, msg);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    super.onPostExecute(response);
  }
  
  protected final void onPreExecute()
  {
    DialogUtils.showLoadingDialog(activity, "");
    super.onPreExecute();
  }
}
