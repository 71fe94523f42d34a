/*
 * Reads everything it sends from NoticePreviewActivity, including the token, session key, notice,
 * attachFlag, attachPath and selections, and runs the upload and create calls inside
 * doInBackground off the UI thread. The loading dialog spans the whole task. On success with
 * isDraftEdit, it also empties four local draft tables through dataHelper. Failure codes leave the
 * draft and the screen in place.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.model.AttachmentEntity;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the optional attachment, then creates the notice for the selected persons or for
 * selectedIds. On success it finishes with result 2 or 1, depending on HmApplication.isDraftEdit.
 */
final class NoticePreviewSendTask extends AsyncTask<Object, Integer, String> {

    final NoticePreviewActivity activity;

    NoticePreviewSendTask(NoticePreviewActivity paramNoticePreviewActivity) {
        activity = paramNoticePreviewActivity;
    }

    /**
     * 执行后台操作
     */
    @Override
    protected final String doInBackground(Object... paramVarArgs) {
        // 发送预览
        return sendPreview();
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);

        DialogUtils.dismissLoadingDialog();

        // The try also covers the null check; a missing key in result throws JSONException, which
        // is only logged.
        try {
            if (result != null) {
                JSONObject object = new JSONObject(result).optJSONObject("result");
                String code = object.getString("return_code");
                String message = object.getString("return_msg");

                if (code.equals("0")) {
                    // With isDraftEdit set, the local draft tables are cleared and the caller gets 2.
                    // Otherwise the draft is kept and the caller gets 1.
                    if (HmApplication.isDraftEdit) {
                        // The main, free text, body and option draft tables are cleared only after
                        // the server returned code 0, so a failed send keeps the draft.
                        activity.dataHelper.clearNoticeMain();
                        activity.dataHelper.clearNoticeFreeText();
                        activity.dataHelper.clearNoticeBody();
                        activity.dataHelper.clearNoticeOptions();

                        new Intent();
                        // setResult is called without an intent, so the caller receives only the
                        // code.
                        activity.setResult(2);
                    } else {
                        new Intent();
                        activity.setResult(1);
                    }

                    activity.finish();
                } else if (code.equals("125") || code.equals("121")) {
                    // Codes 125 and 121 pass to AppUtils.logout2 and set no result.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }

    /**
     * 发送预览
     *
     * @return 通信结果
     */
    private String sendPreview() {
        String result;
        // 判断网络状态
        boolean isConnected = NetworkUtil.isNetworkAvailable(activity);
        if (isConnected) {
            AttachmentEntity attach = null;

            // 上传附件
            if (activity.attachPath != null) {
                // The upload runs first so that its reply can supply the attachment fields for the
                // create call.
                NoticeApi api = new NoticeApi();
                result = api.uploadNoticeAttach(activity, activity.accessToken, activity
                        .sessionKey, activity.attachPath);

                if (result != null) {
                    JSONObject object;
                    try {
                        object = new JSONObject(result).optJSONObject("result");
                        String code = object.getString("return_code");

                        if (code.equals("0")) {
                            attach = new AttachmentEntity();
                            object = new JSONObject(result).optJSONObject("data");

                            attach.filename = object.getString("name");
                            attach.fileUrl = object.getString("url");
                            attach.fileType = object.getString("type");
                            attach.fileSize = object.getString("size");
                        } else {
                            // A non-zero upload code ends the task with the upload's reply, which
                            // onPostExecute handles like any other failure; no notice is created.
                            return result;
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, and the notice is still sent with whatever
                        // attach holds.
                        e.printStackTrace();
                    }
                }
            }

            // 群发
            if (activity.selectedPersons != null && activity.selectedPersons.size() > 0) {
                // Members are used when selectedPersons is non-empty; otherwise createNotice
                // receives only selectedIds.
                NoticeApi api = new NoticeApi();
                result = api.createNoticeForMembers(activity, activity.accessToken, activity
                        .sessionKey, activity.selectedIds, activity.notice, attach,
                        activity.attachFlag, activity.selectedPersons);
            } else {
                NoticeApi api = new NoticeApi();
                result = api.createNotice(activity, activity.accessToken, activity.sessionKey,
                        activity.selectedIds, activity.notice, attach, activity.attachFlag);
            }
        } else {
            // Without a network neither call runs, and the canned reply goes through the same
            // onPostExecute checks.
            result = ResponseJson.noNetworkResponse(activity);
        }

        return result;
    }

}
