/*
 * Uploads the picked portrait image and applies the new avatar. onPreExecute shows the activity's
 * progress wheel and starts it spinning. doInBackground posts client_type, access_token and uid
 * together with the file at portraitPath through RequestFacade.sendRequest, passing
 * activity.handler along; when offline it builds a no-network reply instead. onPostExecute hides
 * the wheel and, on return_code 0, deletes the local image and clears portraitPath. It then shows
 * the returned avatar and saves its path under the AVATER preference key.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixvito.joyschool.teacher.api.AppApi;
import com.ixvito.joyschool.teacher.net.RequestFacade;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 更新头像
 */
final class UploadAvatarTask extends AsyncTask {

    final SettingActivity activity;

    UploadAvatarTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        String response;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            new AppApi();
            // 上传头像文件
            HashMap<String, String> params = new HashMap<>();
            params.put("client_type", String.valueOf("1302"));
            params.put("access_token", activity.accessToken);
            params.put("uid", activity.userId);
            new RequestFacade();
            // This call blocks until the upload ends, and its string reply becomes the task
            // result.
            response = RequestFacade.sendRequest(activity, "http://203.0.113.1:81/user/avatar/upload/v2/", params, activity.portraitPath, activity.handler);
        } else {
            // The offline reply passes through the same parsing in onPostExecute as a server
            // reply.
            response = ResponseJson.noNetworkResponse(activity);
        }
        return response;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        super.onPostExecute(response);
        // The wheel is hidden before the null check, so it also disappears when no response
        // arrived.
        activity.progressWheel.setVisibility(View.GONE);
        if (response != null) {
            try {
                // Removes any U+FEFF byte-order mark, which would otherwise make the JSONObject
                // constructor fail.
                response = response.replace("\uFEFF","");
                JSONObject json = new JSONObject(response);
                JSONObject resultJson = json.optJSONObject("result");
                String rCode = resultJson.getString("return_code");
                String rMsg = resultJson.getString("return_msg");
                if (rCode.equals("0")) {
                    // 删除图片
                    String path = activity.portraitPath;
                    File file = new File(path);
                    // The local image is deleted only after a successful upload; on failure the
                    // file and portraitPath stay in place.
                    if (file.isFile() && file.exists()) {
                        file.getAbsoluteFile().delete();
                    }
                    activity.portraitPath = null;

                    JSONObject dataJson = new JSONObject(response).optJSONObject("data");
                    String avater = dataJson.getString("avatar");
                    // The returned avatar is a server path, so the app server's base URL is put in
                    // front of it before display.
                    String portraitUrl = "http://203.0.113.1:81" + avater;
                    activity.imageLoader.displayImage(portraitUrl, activity.portraitView, activity.displayOptions, null);
                    // A blank avatar is still passed to the image loader but is not saved; a
                    // non-blank one is written through the store's own editor.
                    if (!StringUtil.isBlank(avater)) {
                        PreferenceStore store = activity.preferenceStore;
                        store.editor = store.prefs.edit();
                        store.editor.putString("AVATER", avater);
                        store.editor.commit();
                    }
                } else if (rCode.equals("125") || rCode.equals("121")) {
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, rMsg);
                }

            } catch (Exception e) {
                // Any exception here, not only a JSON error, is just printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 弹出进度条
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.progressWheel.setVisibility(View.VISIBLE);
        activity.progressWheel.spin();
    }
}
