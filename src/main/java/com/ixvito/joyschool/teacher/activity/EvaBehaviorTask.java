/*
 * Drives three EvalApi requests for the behaviour evaluation screen: mode 0 loads the item list,
 * mode 1 saves a new item and mode 2 marks the targets with the chosen item. A successful save
 * stores the returned item_id in position and calls runItemTask. A successful mark sets result 2
 * and finishes the activity. Modes 0 and 2 show a loading dialog, while mode 1 runs without one.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.EvalApi;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.parse.MarkJsonParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// ============ 辅助类: 网络请求异步任务 ============

final class EvaBehaviorTask extends AsyncTask {
    private final EvaBehaviorActivity activity;
    private int mode; // 0-加载评价项,1-保存评价项,2-提交评价

    public EvaBehaviorTask(EvaBehaviorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        String responseBody = null;
        if (mode == 0) {
            EvalApi api = new EvalApi();
            // 0 goes where EvaBehaviorDetailTask passes studentId.
            responseBody = api.listEvalItems(activity, activity.sessionId, activity.token,
                    activity.term, activity.requestCode, 0);
        } else if (mode == 1) {
            EvalApi api = new EvalApi();
            // Sends nameText, scoreCode and valueText as they stand on the activity, e.g. the
            // values copied in by EvaBehaviorItemClickListener.
            responseBody = api.createEvalItem(activity, activity.sessionId, activity.token,
                    activity.term, activity.requestCode, activity.nameText,
                    activity.scoreCode, activity.valueText);
        } else if (mode == 2) {
            EvalApi api = new EvalApi();
            // position carries the item id, taken either from a tapped item or from the item_id
            // returned by a mode 1 save.
            responseBody = api.markEvalTargets(activity, activity.sessionId, activity.token,
                    activity.requestCode, activity.targets, activity.position,
                    activity.valueText, activity.scoreCode);
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(Object result) {
        String responseBody = (String) result;
        super.onPostExecute(responseBody);
        if (!StringUtil.isBlank(responseBody)) {
            // The raw body is written to standard output before it is parsed.
            System.out.println(responseBody);
            try {
                JSONObject resultObj = new JSONObject(responseBody).optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String return_msg = resultObj.getString("return_msg");
                if (returnCode.equals("0")) {
                    JSONObject data = new JSONObject(responseBody).optJSONObject("data");
                    if (mode == 0) {
                        String itemArray = data.getString("item_array");
                        ArrayList<Exam> values = null;
                        if (!StringUtil.isBlank(itemArray))
                            values = MarkJsonParser.parseMarkItems(itemArray, 3502);
                        // Parsed values are appended to the existing list, and the adapter is
                        // notified even when nothing was added.
                        if (values != null && values.size() > 0)
                            activity.values.addAll(values);
                        activity.adapter.notifyDataSetChanged();
                    } else if (mode == 1) {
                        // The id of the saved item goes into position, the same field
                        // markEvalTargets sends in mode 2.
                        activity.position = data.getInt("item_id");
                        EvaBehaviorActivity.runItemTask(activity);
                    } else if (mode == 2) {
                        // Result code 2 goes back to the caller as the screen closes after a
                        // successful mark.
                        activity.setResult(2);
                        activity.finish();
                    }
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    // Return codes 125 and 121 log out through AppUtils.logout2, and return_msg is
                    // not shown.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, return_msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Mode 1 opens no dialog in onPreExecute, so none is closed here. This sits after the
        // response check, so a failed request or a JSON error still closes the dialog.
        if (mode != 1)
            DialogUtils.dismissLoadingDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mode != 1)
            DialogUtils.showLoadingDialog(activity, "");
    }
}
