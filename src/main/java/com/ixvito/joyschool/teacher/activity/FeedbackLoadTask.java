/*
 * Fetches one page of evaluation feedback for the activity's class in the background and merges it
 * into activity.items. The request reads offset and pageSize from the activity, so both must be
 * set before execute. mode chooses the UI around the call: 0 shows and dismisses a loading dialog,
 * while 1 and 2 call refreshLayout.a() and b() when the result arrives. Only mode 2 appends to the
 * list; the other modes replace it.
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

final class FeedbackLoadTask extends AsyncTask {

    public FeedbackLoadTask(EvaRespondActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        EvalApi api = new EvalApi();
        return api.listEvalFeedback(activity, activity.userId, activity.accessToken, activity.classId, activity.offset, activity.pageSize);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String)result;
        super.onPostExecute(response);
        // The progress UI is closed before parsing, so it closes even when the response is null or
        // cannot be parsed.
        if (mode == 0) {
            DialogUtils.dismissLoadingDialog();
        } else if (mode == 1) {
            activity.refreshLayout.a();
        } else if (mode == 2) {
            activity.refreshLayout.b();
        }
        if (response != null) {
            System.out.println(response);
            try {
                // The response is parsed twice, once for result and once for data; return_msg is
                // read up front for the error toast.
                JSONObject json_object = (new JSONObject(response)).optJSONObject("result");
                String resultCode = json_object.getString("return_code");
                String resultMsg = json_object.getString("return_msg");
                if (resultCode.equals("0")) {
                    JSONObject data_object = (new JSONObject(response)).optJSONObject("data");
                    String feedbackArray = data_object.getString("feedback_array");
                    ArrayList items = null;
                    if (!StringUtil.isBlank(feedbackArray)) {
                        items = MarkJsonParser.parseFeedbacks(feedbackArray);
                    }
                    if (items != null && items.size() > 0) {
                        // A page shorter than pageSize gets refresh mode 2 and a full page gets
                        // mode 1: with pageSize 10, 7 items give 2 and 10 items give 1.
                        if (items.size() != activity.pageSize) {
                            activity.refreshLayout.setRefreshMode(2);
                        } else {
                            activity.refreshLayout.setRefreshMode(1);
                        }
                        if (mode != 2) {
                            activity.items.clear();
                        }
                        activity.items.addAll(items);
                        activity.emptyView.setVisibility(View.GONE);
                        EvaRespondActivity.refreshAdapter(activity);
                    } else {
                        // An empty result keeps the existing rows on load-more but empties the
                        // list in the other modes; both cases show the empty view.
                        if (mode != 2) {
                            activity.items.clear();
                            EvaRespondActivity.refreshAdapter(activity);
                        }
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.refreshLayout.setRefreshMode(2);
                    }

                } else if (resultCode.equals("125") || resultCode.equals("121")) {
                    // Return codes 125 and 121 both go to AppUtils.logout2, with no toast.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (mode == 2)
                        activity.offset -= activity.pageSize;
                    ToastUtil.showShort(activity, resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (mode == 0) {
            DialogUtils.showLoadingDialog(activity, "");
        }
    }

    final EvaRespondActivity activity;
    private int mode;
}
