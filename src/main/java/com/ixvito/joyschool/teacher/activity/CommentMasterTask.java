/*
 * Loads one page of comments in the background and merges it into the activity's comments list on
 * the main thread. The mode sets the UI around the request: 0 shows and later dismisses a loading
 * dialog, 1 calls refreshLayout.a() and 2 calls refreshLayout.b() when the response arrives. Only
 * mode 2 appends to the list; the other modes replace it. The request reads pageOffset, pageSize
 * and the filter fields from the activity when it runs, so callers set those before executing.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.RateApi;
import com.ixvito.joyschool.teacher.model.Comment;
import com.ixvito.joyschool.teacher.parse.ScoreJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

// ============ 辅助类: 获取数据异步任务 ============

final class CommentMasterTask extends AsyncTask {
    private final CommentMasterActivity activity;
    private int mode;

    public CommentMasterTask(CommentMasterActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String responseBody = "";
        // Type 0 lists member rates using commentCount and studentName. Any other type first calls
        // startWorker, then lists rates for the target in commentTitle.
        if (activity.type == 0) {
            RateApi api = new RateApi();
            responseBody = api.listMemberRates(activity, activity.sessionId, activity.token,
                    activity.commentCount, activity.studentName, activity.pageOffset,
                    activity.pageSize);
        } else {
            CommentMasterActivity.startWorker(activity);
            RateApi api = new RateApi();
            responseBody = api.listRatesByTarget(activity, activity.sessionId, activity.token,
                    activity.pageOffset, activity.pageSize, activity.commentTitle);
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(Object result) {
        String responseBody = (String) result;
        super.onPostExecute(responseBody);

        // The indicator for the mode is closed before any parsing, so it closes even when the body
        // is null or the JSON cannot be read.
        if (mode == 0) {
            DialogUtils.dismissLoadingDialog();
        } else if (mode == 1) {
            activity.refreshLayout.a();
        } else if (mode == 2) {
            activity.refreshLayout.b();
        }

        // A null body leaves the list, the adapter and the refresh mode as they were.
        if (responseBody != null) {
            try {
                JSONObject resultObj = new JSONObject(responseBody).getJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String return_msg = resultObj.getString("return_msg");
                if (returnCode.equals("0")) {
                    JSONObject data = new JSONObject(responseBody).getJSONObject("data");
                    String rateArray = data.getString("rate_array");
                    List<Comment> comments = null;
                    if (!StringUtil.isBlank(rateArray)) {
                        ScoreJson parser = new ScoreJson();
                        comments = parser.parseRatings(rateArray);
                    }
                    // A full page, with a size equal to pageSize, sets refresh mode 1 and a
                    // shorter page sets mode 2; e.g. with pageSize 10, a page of 7 comments gives
                    // mode 2.
                    if (comments != null && comments.size() > 0) {
                        if (comments.size() != activity.pageSize)
                            activity.refreshLayout.setRefreshMode(2);
                        else
                            activity.refreshLayout.setRefreshMode(1);

                        // Initial loads and refreshes replace the list, while load-more keeps the
                        // earlier pages and appends.
                        if (mode != 2)
                            activity.comments.clear();
                        activity.comments.addAll(comments);
                        CommentMasterActivity.showComments(activity);
                    } else {
                        // An empty page on an initial load or refresh clears the shown list; an
                        // empty load-more keeps it and only sets refresh mode 2.
                        if (mode != 2) {
                            activity.comments.clear();
                            CommentMasterActivity.showComments(activity);
                        }
                        activity.refreshLayout.setRefreshMode(2);
                    }
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    // Return codes 125 and 121 go to AppUtils.logout2 without a toast.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (mode == 2)
                        activity.pageOffset -= activity.pageSize;
                    ToastUtil.showShort(activity, return_msg);
                }
            } catch (Exception e) {
                // Parse errors, including a missing result or data key, are only printed, and the
                // list stays unchanged.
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
