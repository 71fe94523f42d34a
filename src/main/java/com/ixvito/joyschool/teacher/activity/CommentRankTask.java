/*
 * Requests one page of the rank list for schoolId through RateApi.getRankList in the background.
 * It then merges the parsed summaries into the activity's rankList and redraws it with showRank.
 * The mode sets which indicator is shown and closed, and whether the page replaces or extends
 * rankList. pageOffset, pageSize and maxItems are read from the activity when the task runs, so
 * they must be set beforehand.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.RateApi;
import com.ixvito.joyschool.teacher.parse.ScoreJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

// ============ 辅助类: 获取数据异步任务 ============

final class CommentRankTask extends AsyncTask {
    private final CommentRankActivity activity;
    private int mode; // 0-初始加载,1-下拉刷新,2-加载更多

    public CommentRankTask(CommentRankActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        RateApi api = new RateApi();
        String responseBody = api.getRankList(activity, activity.sessionId, activity.token,
                activity.schoolId, activity.pageOffset, activity.pageSize,
                activity.maxItems);
        return responseBody;
    }

    @Override
    protected void onPostExecute(Object result) {
        String responseBody = (String) result;
        super.onPostExecute(responseBody);
        // Mode 0 dismisses the dialog it opened, 1 calls refreshLayout.a() and 2 calls
        // refreshLayout.b(). This runs before parsing, so it also happens for a null body or bad
        // JSON.
        if (mode == 0)
            DialogUtils.dismissLoadingDialog();
        else if (mode == 1)
            activity.refreshLayout.a();
        else if (mode == 2)
            activity.refreshLayout.b();

        // A null body changes nothing beyond the indicator step above.
        if (responseBody != null) {
            try {
                JSONObject resultObj = new JSONObject(responseBody).getJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String return_msg = resultObj.getString("return_msg");
                if (returnCode.equals("0")) {
                    JSONObject data = new JSONObject(responseBody).getJSONObject("data");
                    String rankArray = data.getString("rank_array");
                    List summaries = null;
                    if (!StringUtil.isBlank(rankArray)) {
                        ScoreJson parser = new ScoreJson();
                        summaries = parser.parseRateSummaries(rankArray);
                    }
                    // A page holding exactly pageSize summaries sets refresh mode 1, and a shorter
                    // one sets mode 2; e.g. pageSize 20 with 20 rows gives 1, and with 5 rows
                    // gives 2.
                    if (summaries != null && summaries.size() > 0) {
                        if (summaries.size() != activity.pageSize)
                            activity.refreshLayout.setRefreshMode(2);
                        else
                            activity.refreshLayout.setRefreshMode(1);

                        // Only load-more keeps the earlier ranks; modes 0 and 1 start the list
                        // over with this page.
                        if (mode != 2)
                            activity.rankList.clear();
                        activity.rankList.addAll(summaries);
                        CommentRankActivity.showRank(activity);
                    } else {
                        // An empty or missing rank_array on an initial load or refresh clears the
                        // shown ranks; on load-more the list is kept as it is.
                        if (mode != 2) {
                            activity.rankList.clear();
                            CommentRankActivity.showRank(activity);
                        }
                        activity.refreshLayout.setRefreshMode(2);
                    }
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    // Return codes 125 and 121 log out through AppUtils.logout2 instead of showing
                    // return_msg.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (mode == 2)
                        activity.pageOffset -= activity.pageSize;
                    ToastUtil.showShort(activity, return_msg);
                }
            } catch (Exception e) {
                // JSON errors are only printed, so rankList and the refresh mode keep their
                // previous state.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mode == 0)
            DialogUtils.showLoadingDialog(activity, "");
    }
}
