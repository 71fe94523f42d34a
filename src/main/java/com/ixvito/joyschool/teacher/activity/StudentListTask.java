/*
 * Loads the class's student list in the background, passing activity.sortMode to the request, and
 * appends the result to activity.students. When sortMode is 4000, the adapter switches to
 * sectioned rows and the students are grouped before they are added; any other sortMode turns
 * sections off. Modes 0 and 2 put a loading dialog around the request, and mode 1 calls
 * refreshLayout.a() when it ends.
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

final class StudentListTask extends AsyncTask {

    public StudentListTask(EvaCriPraActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        EvalApi api = new EvalApi();
        return api.listClassEvals(activity, activity.userId, activity.accessToken, activity.classId, activity.sortMode);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String)result;
        super.onPostExecute(response);
        if (response != null) {
            System.out.println(response);
            try {
                JSONObject json_object = (new JSONObject(response)).optJSONObject("result");
                String resultCode = json_object.getString("return_code");
                String resultMsg = json_object.getString("return_msg");
                if (resultCode.equals("0")) {
                    JSONObject data_object = (new JSONObject(response)).optJSONObject("data");
                    String studentArray = data_object.getString("student_array");
                    ArrayList students = null;
                    if (!StringUtil.isBlank(studentArray)) {
                        students = MarkJsonParser.parseStudentMarks(studentArray);
                    }
                    if (students != null && students.size() > 0) {
                        // sectioned is set before groupByInitial and addAll, so the adapter
                        // already has the right flag when refreshAdapter runs.
                        if (activity.sortMode == 4000) {
                            activity.adapter.sectioned = true;
                            EvaCriPraActivity.groupByInitial(activity, students);
                        } else {
                            activity.adapter.sectioned = false;
                        }
                        // The list is appended to here; nothing in this task clears it.
                        activity.students.addAll(students);
                        activity.emptyView.setVisibility(View.GONE);
                        activity.refreshAdapter();
                    } else {
                        // An empty result only shows the empty view; the adapter is not refreshed.
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                } else if (resultCode.equals("125") || resultCode.equals("121")) {
                    // Codes 125 and 121 log out through AppUtils.logout2; other codes show
                    // return_msg as a toast.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    ToastUtil.showShort(activity, resultMsg);
                }
            } catch (JSONException json_e) {
                json_e.printStackTrace();
            }
        }
        // The dialog or refresh state is closed after parsing, and also for a null response,
        // because this step sits outside the null check.
        if (mode == 0 || mode == 2) {
            DialogUtils.dismissLoadingDialog();
        } else if (mode == 1) {
            activity.refreshLayout.a();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (mode == 0 || mode == 2) {
            DialogUtils.showLoadingDialog(activity, "");
        }
    }

    final EvaCriPraActivity activity;
    private int mode;
}
