/*
 * Sends the notice built on NoticePreviewOtherActivity. doInBackground, through sendPreview, first
 * uploads the chosen attachment and then creates the notice, and onPostExecute turns the server
 * reply into a result for the calling screen. The loading dialog is shown in onPreExecute and
 * dismissed before the reply is read. The task reads the token, session key, selected ids and
 * persons, noticeOut, attachFlag and attachPath from the activity. On success it clears the draft
 * fields held statically in HmApplication.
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

final class NoticePreviewOtherSendTask extends AsyncTask<Object, Integer, String> {

    final NoticePreviewOtherActivity activity;

    NoticePreviewOtherSendTask(NoticePreviewOtherActivity paramNoticePreviewOtherActivity) {
        this.activity = paramNoticePreviewOtherActivity;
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

        if (result != null) {
            JSONObject object;
            try {
                // A missing return_code or return_msg throws JSONException, which is only logged,
                // so the screen stays open.
                object = new JSONObject(result).optJSONObject("result");
                String returnCode = object.getString("return_code");
                String returnMsg = object.getString("return_msg");

                if (returnCode.equals("0")) {
                    // The pending draft is cleared on every success, whether or not isDraftEdit is
                    // set.
                    HmApplication.bodyEntity = null;
                    HmApplication.freeEntity = null;
                    HmApplication.optionEntities = null;

                    // The result intent carries no extras. Only the result code, 2 with isDraftEdit
                    // and 1 without, tells the caller what happened.
                    this.activity.intent = new Intent();
                    if (HmApplication.isDraftEdit) {
                        this.activity.setResult(2, this.activity.intent);
                    } else {
                        this.activity.setResult(1, this.activity.intent);
                    }

                    this.activity.finish();
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    AppUtils.logout2(this.activity, this.activity.preferenceStore);
                } else {
                    ToastUtil.showShort(this.activity, returnMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(this.activity, "");
    }

    /**
     * 发送预览
     *
     * @return 通信结果
     */
    private String sendPreview() {
        String result;
        // 判断网络状态
        boolean isConnected = NetworkUtil.isNetworkAvailable(this.activity);
        if (isConnected) {
            AttachmentEntity attach = null;

            // 上传附件
            if (this.activity.attachPath != null) {
                NoticeApi api = new NoticeApi();
                result = api.uploadNoticeAttach(this.activity, this.activity.accessToken,
                        this.activity.sessionKey, this.activity.attachPath);

                // A null upload reply, or an exception while parsing it, still lets the notice be
                // created with whatever attach holds.
                if (result != null) {
                    JSONObject object;
                    try {
                        object = new JSONObject(result).optJSONObject("result");
                        String returnCode = object.getString("return_code");

                        if (returnCode.equals("0")) {
                            // Only name, url, type and size come from the upload; attachOrder,
                            // savePath and the other fields are not set.
                            attach = new AttachmentEntity();
                            object = new JSONObject(result).optJSONObject("data");

                            attach.filename = object.getString("name");
                            attach.fileUrl = object.getString("url");
                            attach.fileType = object.getString("type");
                            attach.fileSize = object.getString("size");
                        } else {
                            // A failed upload returns its own reply, so onPostExecute reports it
                            // and no notice is created.
                            return result;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 群发
            if (this.activity.selectedPersons != null && this.activity.selectedPersons.size() > 0) {
                // A non-empty selectedPersons list sends to those members, passing selectedIds as
                // well; a null or empty list falls back to createNotice with selectedIds alone.
                NoticeApi api = new NoticeApi();
                result = api.createNoticeForMembers(this.activity, this.activity.accessToken,
                        this.activity.sessionKey, this.activity.selectedIds,
                        this.activity.noticeOut, attach, this.activity.attachFlag,
                        this.activity.selectedPersons);
            } else {
                NoticeApi api = new NoticeApi();
                result = api.createNotice(this.activity, this.activity.accessToken,
                        this.activity.sessionKey, this.activity.selectedIds,
                        this.activity.noticeOut, attach, this.activity.attachFlag);
            }
        } else {
            // Without a network, both the upload and the create call are skipped and a canned
            // reply goes to onPostExecute.
            result = ResponseJson.noNetworkResponse(this.activity);
        }

        return result;
    }

}
