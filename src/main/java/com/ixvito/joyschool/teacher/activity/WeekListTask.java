/*
 * Loads one student's weekly averages for EvaWeekDetailActivity and shows them in its list view. A
 * loading dialog covers the request. A result.return_code of "0" leads to parsing data.week_array,
 * codes "125" and "121" sign the user out, and other codes show return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.EvalApi;
import com.ixvito.joyschool.teacher.parse.MarkJsonParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class WeekListTask extends AsyncTask<Object, Void, String> {
    final EvaWeekDetailActivity activity;

    WeekListTask(EvaWeekDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = new EvalApi().getWeeklyEvalItems(activity, activity.userId, activity.token, activity.studentId);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        String jsonString = result;
        super.onPostExecute(jsonString);
        // Closes the dialog before parsing, so a blank or malformed reply still leaves no dialog
        // open.
        DialogUtils.dismissLoadingDialog();
        if (!StringUtil.isBlank(jsonString)) {
            try {
                JSONObject resultObj = new JSONObject(jsonString).optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String returnMsg = resultObj.getString("return_msg");

                if (returnCode.equals("0")) {
                    JSONObject dataObj = new JSONObject(jsonString).optJSONObject("data");
                    String arrayJson = dataObj.getString("week_array");
                    ArrayList weekList = null;
                    if (!StringUtil.isBlank(arrayJson)) {
                        // The items go to EvaWeekDetailAdapter, which casts each one to Address,
                        // so the parser's items must be of that type.
                        weekList = MarkJsonParser.parseWeekAverages(arrayJson);
                    }
                    if (weekList != null && weekList.size() > 0) {
                        // Items are appended to whatever scoreItems already holds.
                        activity.scoreItems.addAll(weekList);
                        // A new adapter is set only when weeks came back. An empty reply leaves
                        // the list view without an adapter from this task.
                        activity.listView.setAdapter(new EvaWeekDetailAdapter(activity));
                    }
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, returnMsg);
                }

            } catch (JSONException e) {
                // Parse errors are only printed, and the user sees no message.
                e.printStackTrace();
            }
        }
    }
}
