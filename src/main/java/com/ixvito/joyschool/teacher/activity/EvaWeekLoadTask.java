/*
 * Runs one of four evaluation requests for EvaWeekActivity, chosen by taskType, and updates that
 * activity from the reply. All request arguments come from the activity's fields, such as userId,
 * token, schoolId, listRequestCode and studentId. A loading dialog wraps every type except 3. A
 * successful create (type 3) clears the list and starts a type-0 load to repopulate it.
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

final class EvaWeekLoadTask extends AsyncTask<Object, Void, String> {
    final EvaWeekActivity activity;

    public EvaWeekLoadTask(EvaWeekActivity activity, int taskType) {
        this.activity = activity;
        this.taskType = taskType;
    }
    /**
     * Any value outside the listed ones sends no request, and onPostExecute then sees a null reply
     * and does nothing but the dialog check.
     */
    private int taskType; //0:load eval items, 3:create eval item, 4:mark eval items, 5:remove eval item

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Type 3 skips the dialog here and again at the end of onPostExecute. Both checks must
        // stay in step, or a dialog could be left open.
        if (taskType != 3) {
            DialogUtils.showLoadingDialog(activity, "");
        }
    }

    @Override
    protected String doInBackground(Object... args) {
        String result = null;
        if (taskType == 0) {
            result = new EvalApi().listEvalItems(activity, activity.userId, activity.token, activity.schoolId, activity.listRequestCode, activity.studentId);
        } else if (taskType == 3) {
            result = new EvalApi().createEvalItem(activity, activity.userId, activity.token, activity.schoolId, activity.listRequestCode, activity.weekDate, activity.submitRequestCode, activity.maxScore);
        } else if (taskType == 4) {
            // Sends the current scoreItems list as the marks, so the user's edits must already be
            // stored in that list.
            result = new EvalApi().markEvalItems(activity, activity.userId, activity.token, activity.listRequestCode, activity.studentId, activity.scoreItems);
        } else if (taskType == 5) {
            result = new EvalApi().removeEvalItem(activity, activity.userId, activity.token, activity.position);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        String jsonString = result;
        super.onPostExecute(jsonString);
        if (!StringUtil.isBlank(jsonString)) {
            try {
                JSONObject resultObj = new JSONObject(jsonString).optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String returnMsg = resultObj.getString("return_msg");

                if (returnCode.equals("0")) {
                    JSONObject dataObj = new JSONObject(jsonString).optJSONObject("data");
                    if (taskType == 0) {
                        String weekStart = dataObj.getString("week_start");
                        String weekEnd = dataObj.getString("week_end");
                        String comment = dataObj.getString("comment");
                        activity.contentInput.setText(comment);
                        String itemsJson = dataObj.getString("item_array");
                        // Null when item_array is blank. New items are appended to scoreItems, so
                        // a fresh load relies on the list being cleared first, as the type-3
                        // branch does.
                        ArrayList markItems = null;
                        if (!StringUtil.isBlank(itemsJson)) {
                            markItems = MarkJsonParser.parseMarkItems(itemsJson, 3503);
                        }
                        if (markItems != null && markItems.size() > 0) {
                            activity.scoreItems.addAll(markItems);
                        }
                        EvaWeekActivity.refreshList(activity);
                        activity.scoreItems.size();
                        // week_start and week_end come from the reply, not from the activity.
                        EvaWeekActivity.showWeekSummary(activity, weekStart, weekEnd);
                    } else if (taskType == 3) {
                        // Clearing before the reload keeps the type-0 append from duplicating the
                        // existing items.
                        activity.scoreItems.clear();
                        EvaWeekActivity.startLoad(activity, 0);
                    } else if (taskType == 4) {
                        // Finishes with result code 2 once the marks are accepted.
                        activity.setResult(2);
                        activity.finish();
                    }
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, returnMsg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs outside the try, so the dialog closes even for a blank reply or a JSON error.
        if (taskType != 3) {
            DialogUtils.dismissLoadingDialog();
        }
    }
}
