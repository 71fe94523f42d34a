/*
 * Runs one evaluation-item request for the activity in the background and applies the server's
 * answer to activity.items. mode chooses the call: 0 lists items, 1 creates one named
 * selectedName, 2 removes deleteId, and 3 renames deleteId to selectedName, so those activity
 * fields must be set before execute. Every mode is covered by a loading dialog, shown in
 * onPreExecute and dismissed first thing in onPostExecute.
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
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingDataTask extends AsyncTask {

    public SettingDataTask(EvaSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String result = null;
        // A mode outside 0 to 3 sends nothing and leaves result null.
        if (mode == 0) {
            EvalApi api = new EvalApi();
            result = api.listEvalItems(activity, activity.userId, activity.accessToken, activity.classId, activity.requestCode, 0);
        } else if (mode == 1) {
            EvalApi api = new EvalApi();
            result = api.createEvalItem(activity, activity.userId, activity.accessToken, activity.classId, activity.requestCode, activity.selectedName, activity.behaviorType, activity.defaultScore);
        } else if (mode == 2) {
            EvalApi api = new EvalApi();
            result = api.removeEvalItem(activity, activity.userId, activity.accessToken, activity.deleteId);
        } else if (mode == 3) {
            EvalApi api = new EvalApi();
            result = api.updateEvalItem(activity, activity.userId, activity.accessToken, activity.classId, activity.deleteId, activity.selectedName);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String)result;
        super.onPostExecute(response);
        DialogUtils.dismissLoadingDialog();
        // A blank response skips all updates, including the list refresh.
        if (!StringUtil.isBlank(response)) {
            try {
                JSONObject json_object = (new JSONObject(response)).optJSONObject("result");
                String resultCode = json_object.getString("return_code");
                String resultMsg = json_object.getString("return_msg");
                if (resultCode.equals("0")) {
                    JSONObject data_object = (new JSONObject(response)).optJSONObject("data");
                    // The list branch appends to activity.items without clearing it, while the
                    // create branch clears it just before asking for the list again.
                    if (mode == 0) {
                        String itemArray = data_object.getString("item_array");
                        ArrayList items = null;
                        if (!StringUtil.isBlank(itemArray)) {
                            items = MarkJsonParser.parseMarkItems(itemArray, 3503);
                        }
                        if (items != null && items.size() > 0) {
                            activity.items.addAll(items);
                        }
                        // refreshAdapter runs even when the response held no items.
                        EvaSettingActivity.refreshAdapter(activity);
                    } else if (mode == 1) {
                        // After a create, the local list is cleared and requestSettings(0) is called.
                        // The new item is not inserted here.
                        activity.items.clear();
                        EvaSettingActivity.requestSettings(activity, 0);
                    } else if (mode == 2) {
                        // The server delete goes by deleteId but the local removal goes by
                        // deleteIndex, so both must point at the same row; a deleteIndex of -1
                        // skips the local removal.
                        if (activity.deleteIndex != -1) {
                            activity.items.remove(activity.deleteIndex);
                            EvaSettingActivity.refreshAdapter(activity);
                            EvaSettingActivity.resetDeleteIndex(activity);
                        }
                    } else if (mode == 3) {
                        // Renames every row whose examId equals deleteId, not just the first, then
                        // redraws once: with rows 4, 7, 7 and deleteId 7, two rows take
                        // selectedName.
                        Iterator iterator = activity.items.iterator();
                        while (iterator.hasNext()) {
                            Exam exam = (Exam) iterator.next();
                            if (exam.examId == activity.deleteId) {
                                exam.subject = activity.selectedName;
                            }
                        }
                        EvaSettingActivity.refreshAdapter(activity);
                    }
                } else if (resultCode.equals("125") || resultCode.equals("121")) {
                    // Codes 125 and 121 call AppUtils.logout2; any other non-zero code shows
                    // return_msg as a toast.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, resultMsg);
                }

            } catch (JSONException e) {
                // A parse failure is only logged, and by then the dialog is already gone.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }

    final EvaSettingActivity activity;

    private int mode;
}
