/*
 * Runs four operations on rate items through RateApi: listing them for the activity's roleType,
 * creating, removing and renaming. Each result is applied to the activity's items list. Every mode
 * shows a loading dialog before the request and dismisses it afterwards. A successful create
 * reloads the list through loadPage with mode 0, while remove and rename edit items in place and
 * redraw with showItems. The requests read itemName and selectedId, which
 * CommentSettingInputListener sets for add and rename.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.RateApi;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.parse.ScoreJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// ============ 辅助类: 网络请求异步任务 ============

final class CommentSettingTask extends AsyncTask {
    private final CommentSettingActivity activity;
    private int mode; // 0-初始加载,1-添加,2-删除,3-编辑

    public CommentSettingTask(CommentSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        String responseBody = null;
        // A mode outside 0 to 3 sends no request and leaves the body null, so onPostExecute only
        // closes the dialog.
        if (mode == 0) {
            RateApi api = new RateApi();
            responseBody = api.listRateItems(activity, activity.sessionId, activity.token, activity.roleType);
        } else if (mode == 1) {
            RateApi api = new RateApi();
            responseBody = api.createRateItem(activity, activity.sessionId, activity.token,
                    activity.itemName, activity.roleType);
        } else if (mode == 2) {
            RateApi api = new RateApi();
            responseBody = api.removeRateItem(activity, activity.sessionId, activity.token, activity.selectedId);
        } else if (mode == 3) {
            RateApi api = new RateApi();
            responseBody = api.updateRateItem(activity, activity.sessionId, activity.token,
                    activity.selectedId, activity.itemName);
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(Object result) {
        String responseBody = (String) result;
        super.onPostExecute(responseBody);
        // The dialog is closed before the body is checked, so a blank response also closes it.
        DialogUtils.dismissLoadingDialog();
        if (!StringUtil.isBlank(responseBody)) {
            try {
                JSONObject resultObj = new JSONObject(responseBody).optJSONObject("result");
                String returnCode = resultObj.getString("return_code");
                String return_msg = resultObj.getString("return_msg");
                if (returnCode.equals("0")) {
                    JSONObject data = new JSONObject(responseBody).optJSONObject("data");
                    if (mode == 0) {
                        String itemArray = data.getString("item_array");
                        ArrayList<Exam> mItemLists = null;
                        if (!StringUtil.isBlank(itemArray))
                            mItemLists = ScoreJson.parseScoreItems(itemArray);
                        // An empty or blank item_array adds nothing, but showItems still redraws
                        // the list.
                        if (mItemLists != null && mItemLists.size() > 0)
                            activity.items.addAll(mItemLists);
                        CommentSettingActivity.showItems(activity);
                    } else if (mode == 1) {
                        // items is cleared before loadPage gets 0, because a mode 0 result
                        // appends to items.
                        activity.items.clear();
                        CommentSettingActivity.loadPage(activity, 0);
                    } else if (mode == 2) {
                        // With selectedPosition at -1, the local list is neither changed nor
                        // redrawn, even though the server reported success.
                        if (activity.selectedPosition != -1) {
                            // The item is removed by index, so selectedPosition must still point
                            // at the deleted row; clearSelection runs after the redraw.
                            activity.items.remove(activity.selectedPosition);
                            CommentSettingActivity.showItems(activity);
                            CommentSettingActivity.clearSelection(activity);
                        }
                    } else if (mode == 3) {
                        // Each item whose examId equals selectedId takes the new name; e.g.
                        // renaming id 7 changes every item with examId 7, followed by one redraw.
                        for (Exam item : activity.items) {
                            if (item.examId == activity.selectedId)
                                item.subject = activity.itemName;
                        }
                        CommentSettingActivity.showItems(activity);
                    }
                } else if (returnCode.equals("125") || returnCode.equals("121")) {
                    // Return codes 125 and 121 log out through AppUtils.logout2, and no toast is
                    // shown.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, return_msg);
                }
            } catch (JSONException e) {
                // Only JSONException is caught here; the item list keeps its earlier contents.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }
}
