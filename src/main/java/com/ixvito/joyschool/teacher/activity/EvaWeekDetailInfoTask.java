/*
 * Fetches the evaluation items and the comment for one student's week and fills
 * EvaWeekDetailInfoActivity with them. A loading dialog is shown before the request and dismissed
 * once the reply arrives. The reply's result.return_code then decides between filling the views,
 * logging out, or showing the server message. The request uses the activity's userId, token,
 * listCode, schoolId, studentId, startDate and endDate, so these must be set before execute.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixvito.joyschool.teacher.api.EvalApi;
import com.ixvito.joyschool.teacher.parse.MarkJsonParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class EvaWeekDetailInfoTask extends AsyncTask<Object, Void, String> {
    final EvaWeekDetailInfoActivity activity;

    EvaWeekDetailInfoTask(EvaWeekDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        result = new EvalApi().listEvalItemsByWeek(activity, activity.userId, activity.token, activity.listCode, activity.schoolId, activity.studentId, activity.startDate, activity.endDate);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        String jsonString = result;
        super.onPostExecute(jsonString);
        // The dialog is dismissed before parsing, so it closes even when the reply is blank or
        // malformed.
        DialogUtils.dismissLoadingDialog();
        try {
            // A blank or null reply leaves every view unchanged.
            if (!StringUtil.isBlank(jsonString)) {
                JSONObject resultObj = new JSONObject(jsonString).optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String returnMsg = resultObj.getString("return_msg");

                if (returnCode.equals("0")) {
                    JSONObject dataObj = new JSONObject(jsonString).optJSONObject("data");
                    String comment = dataObj.getString("comment");
                    activity.contentText.setText(comment);
                    String itemsJson = dataObj.getString("item_array");
                    // Stays null when item_array is blank, which leads to the empty-state branch
                    // below.
                    ArrayList markItems = null;
                    if (!StringUtil.isBlank(itemsJson)) {
                        markItems = MarkJsonParser.parseMarkItems(itemsJson, 3503);
                    }
                    // With at least one item, the week layout is shown and the no-data text is
                    // hidden. Otherwise the reverse happens.
                    if (markItems != null && markItems.size() > 0) {
                        // Items are appended to whatever scoreItems already holds rather than
                        // replacing it.
                        activity.scoreItems.addAll(markItems);
                        activity.noText.setVisibility(View.GONE);
                        activity.weekLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.noText.setVisibility(View.VISIBLE);
                        activity.weekLayout.setVisibility(View.GONE);
                    }
                    // Both refresh calls run in every success case, whether or not any items came
                    // back.
                    EvaWeekDetailInfoActivity.refreshList(activity);
                    EvaWeekDetailInfoActivity.showWeekSummary(activity, activity.startDate, activity.endDate);
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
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
