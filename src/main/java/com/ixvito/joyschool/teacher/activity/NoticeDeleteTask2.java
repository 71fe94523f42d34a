/*
 * Runs as an AsyncTask owned by a NoticeDetailActivity and reads the shown notice, the preference
 * store, the access token and the session key from it. onPreExecute shows the loading dialog,
 * doInBackground makes the call off the UI thread, and onPostExecute dismisses the dialog before
 * reading the reply. Without a network, a canned ResponseJson reply goes through the same checks
 * in place of a server call. Codes 125 and 121 go to AppUtils.logout2, and any other non-zero code
 * is shown as a toast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls resendNotice for the shown notice with a one-element list holding the current class id. On
 * code 0 it closes the activity with result code 1.
 */
final class NoticeDeleteTask2 extends AsyncTask<Object, Object, String> {
    
    final NoticeDetailActivity activity;
    
    NoticeDeleteTask2(NoticeDetailActivity paramNoticeDetailActivity) {
        this.activity = paramNoticeDetailActivity;
    }
    
    @Override
    protected final String doInBackground(Object... args) {
        String result;
        
        boolean isConnected = NetworkUtil.isNetworkAvailable(this.activity);
        if (isConnected) {
            // activity.notice must already be loaded before execute, since it is dereferenced
            // here.
            int noticeId = this.activity.notice.noticeId;
            // Despite its name, userId holds the class id from the preference store.
            int userId = this.activity.preferenceStore.getClassId();
            
            ArrayList<Integer> ids = new ArrayList<Integer>();
            // Only the current class's id is listed.
            ids.add(userId);
            
            NoticeApi api = new NoticeApi();
            result = api.resendNotice(this.activity, this.activity.accessToken,
                    this.activity.sessionKey, noticeId, ids);
        } else {
            result = ResponseJson.noNetworkResponse(this.activity);
        }
        
        return result;
    }
    
    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        
        DialogUtils.dismissLoadingDialog();
        
        if (result != null) {
            JSONObject object;
            try {
                // return_code and return_msg are read with getString, so a missing key throws
                // JSONException; that is only logged, and the screen stays open and unchanged.
                object = new JSONObject(result).optJSONObject("result");
                String returnCode = object.getString("return_code");
                String returnMsg = object.getString("return_msg");
                
                if (returnCode.equals("0")) {
                    activity.setResult(1);
                    activity.finish();
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, returnMsg);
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
}
