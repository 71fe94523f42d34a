/*
 * Deletes one class on the server in the background and, on success, mirrors the deletion locally.
 * onPreExecute shows the loading dialog, doInBackground calls ClassApi.removeClass with the
 * activity's uid and accessToken, and onPostExecute hides the dialog and reads the result object.
 * Return code 0 updates the activity's class list, local class store and grid, while other codes
 * either log the user out or show the server's message.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除班级
 *
 */
final class DeleteClassTask2 extends AsyncTask {

    final SelectClassActivity activity;

    /**
     * Despite its name this holds the class id: it is sent to the server, used as the local store
     * key and compared with the activity's current class id.
     */
    private int classIndex;

    /**
     * Position in activity.classList that is removed when the server confirms the delete.
     */
    private int position;

    public DeleteClassTask2(SelectClassActivity activity, int index, int pos) {
        this.activity = activity;
        classIndex = index;
        position = pos;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        ClassApi classApi = new ClassApi();
        String response = classApi.removeClass(activity, activity.uid, activity.accessToken, classIndex);
        return response;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        super.onPostExecute(response);
        DialogUtils.dismissLoadingDialog();
        // A null response skips all handling; the loading dialog has already been dismissed above.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject resultJson = json.optJSONObject("result");
                String returnCode = resultJson.getString("return_code");
                String returnMsg = resultJson.getString("return_msg");
                // 删除班级成功
                if (returnCode.equals("0")) {
                    // The in-memory list, then the local store, then the grid are updated, so the
                    // redraw sees the list without the deleted class.
                    activity.classList.remove(position);
                    activity.classDbHelper.delete(classIndex);
                    activity.refreshClassGrid();
                    // If the deleted class was the selected one, the stored selection is reset to
                    // id 0 and an empty name.
                    if (classIndex == activity.classId) {
                        activity.preferenceStore.setClassId(0);
                        activity.preferenceStore.setClassName("");
                    }
                } else {
                    // Codes 125 and 121 end the session through AppUtils.logout2; any other
                    // non-zero code only shows return_msg as a short toast.
                    if (returnCode.equals("125") || returnCode.equals("121")) {
                        AppUtils.logout2(activity, activity.preferenceStore);
                    } else {
                        ToastUtil.showShort(activity, returnMsg);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the list, store and grid stay unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        DialogUtils.showLoadingDialog(activity, "");
        super.onPreExecute();
    }
}
