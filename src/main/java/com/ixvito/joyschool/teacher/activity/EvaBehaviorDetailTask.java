/*
 * Fetches one student's evaluation records for term and requestCode through EvalApi.listEvalItems.
 * It parses item_array with MarkJsonParser.parseEvaluations and appends the results to the
 * activity's records. It then shows either emptyView or contentLayout, depending on whether
 * anything was parsed, and redraws with showRecords. No loading dialog is shown.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixvito.joyschool.teacher.api.EvalApi;
import com.ixvito.joyschool.teacher.parse.MarkJsonParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// ============ 辅助类: 获取数据异步任务 ============

final class EvaBehaviorDetailTask extends AsyncTask {
    private final EvaBehaviorDetailActivity activity;

    EvaBehaviorDetailTask(EvaBehaviorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        EvalApi api = new EvalApi();
        String responseBody = api.listEvalItems(activity, activity.sessionId, activity.token,
                activity.term, activity.requestCode, activity.studentId);
        return responseBody;
    }

    @Override
    protected void onPostExecute(Object result) {
        String responseBody = (String) result;
        super.onPostExecute(responseBody);
        // A blank body skips all parsing, and the views keep their current visibility.
        boolean isBlank = StringUtil.isBlank(responseBody);
        try {
            if (!isBlank) {
                JSONObject resultObj = new JSONObject(responseBody).optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String return_msg = resultObj.getString("return_msg");
                if (returnCode.equals("0")) {
                    JSONObject data = new JSONObject(responseBody).optJSONObject("data");
                    String itemArray = data.getString("item_array");
                    ArrayList evals = null;
                    if (!StringUtil.isBlank(itemArray))
                        evals = MarkJsonParser.parseEvaluations(itemArray);
                    if (evals != null && evals.size() > 0) {
                        // Records are added to whatever the list already holds; nothing here
                        // clears it first.
                        activity.records.addAll(evals);
                        activity.emptyView.setVisibility(View.GONE);
                        activity.contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or blank item_array shows the empty view and hides the content
                        // layout.
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.contentLayout.setVisibility(View.GONE);
                    }
                    // showRecords runs for empty and non-empty results alike.
                    EvaBehaviorDetailActivity.showRecords(activity);
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    // Return codes 125 and 121 log out through AppUtils.logout2 instead of showing
                    // a toast.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, return_msg);
                }
            }
        } catch (JSONException e) {
            // JSON errors are printed, and the records and view visibility stay as they were.
            e.printStackTrace();
        }
    }
}
