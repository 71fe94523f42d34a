/*
 * Fetches the teacher's classes from the server and makes them the activity's class list.
 * onPreExecute shows the loading dialog. doInBackground calls ClassApi.getClasses when the network
 * is available, and otherwise builds a reply with ResponseJson.noNetworkResponse. onPostExecute
 * hides the dialog and parses the reply. On return_code 0 it replaces both the in-memory list and
 * the local class store, then sets push tags and redraws the grid. Other codes log the user out or
 * show the server's message.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取教师班级接口
 *
 */
final class LoadClassesTask extends AsyncTask {

    final SelectClassActivity activity;

    LoadClassesTask(SelectClassActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        String response;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            response = new ClassApi().getClasses(activity, activity.uid, activity.accessToken);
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
        DialogUtils.dismissLoadingDialog();
        if (response != null) {
            System.out.println(response);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject resultJson = json.optJSONObject("result");
                String returnCode = resultJson.getString("return_code");
                String returnMsg = resultJson.getString("return_msg");
                // 获取班级信息成功
                if (returnCode.equals("0")) {
                    // The response string is parsed again to reach the data object; json already
                    // holds the same content.
                    JSONObject dataJson = new JSONObject(response).optJSONObject("data");
                    String classResult = dataJson.getString("class");
                    ArrayList<ClassInfo> classList = null;
                    // A blank class field leaves classList null, so the current list and local
                    // store are kept.
                    if (!StringUtil.isBlank(classResult)) {
                        classList = ClassAndMemberJson.parseClasses(classResult, "select");
                    }
                    // 有班级，添加进列表
                    if (classList != null && classList.size() > 0) {
                        activity.classList.clear();
                        activity.classList.addAll(classList);
                        activity.classDbHelper.deleteAll();
                        activity.classDbHelper.saveAll(activity.classList);
                    }
                    // Push tags and the grid are updated even when no classes came back, using
                    // whatever classList holds at this point.
                    activity.setPushTags(activity.classList);
                    activity.refreshClassGrid();
                } else {
                    // Codes 125 and 121 log the user out; any other failure code shows return_msg.
                    if (returnCode.equals("125") || returnCode.equals("121")) {
                        AppUtils.logout2(activity, activity.preferenceStore);
                    } else {
                        ToastUtil.showShort(activity, returnMsg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        DialogUtils.showLoadingDialog(activity, "");
        super.onPreExecute();
    }
}
