/*
 * Sends or forwards a notice from NoticeSelectClassActivity. For tag "noticePreview", any
 * attachment at attachPath is uploaded first, and its name, url, type and size go to createNotice
 * with selectedClassIds, the notice and hasAttach. For "noticeDetail", noticeId is forwarded to
 * the selected classes. On success onPostExecute clears the cached draft and finishes with a
 * result code; otherwise it reports the error.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.model.AttachmentEntity;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeSendTask
  extends AsyncTask
{
  final NoticeSelectClassActivity activity;
  
  NoticeSendTask(NoticeSelectClassActivity paramNoticeSelectClassActivity)
  {
    super();
    activity = paramNoticeSelectClassActivity;
  }
  
  /**
   * Runs on the background thread. It returns the server response, the no-network response, or
   * null when tag matches neither case.
   */
  private String request()
  {
    String str = null;
    if (NetworkUtil.isNetworkAvailable(activity))
    {
      if (activity.tag.equals("noticePreview"))
      {
        AttachmentEntity attachment;
        if (activity.attachPath != null)
        {
          // Upload the attachment first; a failed upload response is returned as is.
          str = new NoticeApi().uploadNoticeAttach(activity, activity.schoolCode, activity.token, activity.attachPath);
          // A null upload response leaves attachment null, and the notice is still created without
          // it.
          if (str != null)
          {
            attachment = null;
            try
            {
              // A non-zero upload code ends the request here, so onPostExecute shows the upload's
              // code and message and createNotice never runs.
              if (!new JSONObject(str).optJSONObject("result").getString("return_code").equals("0")) {
                return str;
              }
              attachment = new AttachmentEntity();
              JSONObject localJSONObject = new JSONObject(str).optJSONObject("data");
              attachment.filename = localJSONObject.getString("name");
              attachment.fileUrl = localJSONObject.getString("url");
              attachment.fileType = localJSONObject.getString("type");
              attachment.fileSize = localJSONObject.getString("size");
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
          }
          else
          {
            attachment = null;
          }
        }
        else
        {
          attachment = null;
        }
        // hasAttach is passed apart from attachment, so it is sent unchanged even when attachment
        // is null.
        str = new NoticeApi().createNotice(activity, activity.schoolCode, activity.token, activity.selectedClassIds, activity.notice, attachment, activity.hasAttach);
      }
      else if (activity.tag.equals("noticeDetail"))
      {
        str = new NoticeApi().forwardNotice(activity, activity.schoolCode, activity.token, activity.noticeId, activity.selectedClassIds);
      }
    }
    else
    {
      str = ResponseJson.noNetworkResponse(activity);
    }
    return str;
  }
  
  protected final Object doInBackground(Object... paramVarArgs)
  {
    return request();
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    String response = (String)paramObject;
    super.onPostExecute(response);
    DialogUtils.dismissLoadingDialog();
    try
    {
      // A null response, from an unmatched tag, only dismisses the dialog.
      if (response != null)
      {
        JSONObject localJSONObject = new JSONObject(response).optJSONObject("result");
        String str = localJSONObject.getString("return_code");
        String msg = localJSONObject.getString("return_msg");
        if (str.equals("0"))
        {
          ToastUtil.showShort(activity, activity.getString(R.string.send_success));
          // Clear the cached notice draft once it has been sent.
          HmApplication.bodyEntity = null;
          HmApplication.freeEntity = null;
          HmApplication.optionEntities = null;
          Intent intent = new Intent();
          // The caller gets result code 2 when isDraftEdit is set, 1 otherwise.
          if (HmApplication.isDraftEdit) {
            activity.setResult(2, intent);
          } else {
            activity.setResult(1, intent);
          }
          // finish comes after setResult so the caller receives the chosen code.
          activity.finish();
        }
        else if (str.equals("214"))
        {
          // "214" shows the already_transpond message and closes the screen without setting a
          // result.
          ToastUtil.showShort(activity, activity.getString(R.string.already_transpond));
          activity.finish();
        }
        else if ((!str.equals("125")) && (!str.equals("121")))
        {
          // Codes other than 0, 214, 125 and 121 show the server's return_msg and keep the screen
          // open.
          ToastUtil.showShort(activity, msg);
        }
        else
        {
          // "125" and "121" both log the user out through AppUtils.logout2 with the activity's
          // preferenceStore.
          AppUtils.logout2(activity, activity.preferenceStore);
        }
      }
    }
    catch (JSONException localJSONException)
    {
      // JSON errors are only printed; the dialog has already been dismissed and the screen stays
      // open.
      localJSONException.printStackTrace();
    }
  }
  
  protected final void onPreExecute()
  {
    super.onPreExecute();
    DialogUtils.showLoadingDialog(activity, "");
  }
}
