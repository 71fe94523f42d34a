package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteClassTask extends AsyncTask<Object,Integer,Object> {

    DeleteClassTask(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // classId is read when the background step runs, so the request uses the id that is
        // current at that moment, not the one at construction.
        return new ClassApi().removeClass(activity,activity.userMobile,activity.token,activity.classId);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        String json = (String) result;
        // The dialog is dismissed before the null check, so a null reply closes it without showing
        // any message.
        DialogUtils.dismissLoadingDialog();

        if(json!=null) {
            try {
                JSONObject object = new JSONObject(json);
                JSONObject object2 = object.optJSONObject("result");
                String return_code = object2.getString("return_code");
                String return_msg = object2.getString("return_msg");

                if(return_code.equals("0")) { //删除班级
                    ToastUtil.showShort(activity, activity.getString(R.string.delete_class_success));
                    // Id 0 and an empty name clear the stored class selection. The activity itself
                    // stays open; the local class row goes and the rows are redrawn.
                    activity.classInfoDao.delete(activity.classId);
                    activity.preferenceStore.setClassId(0);
                    activity.preferenceStore.setClassName("");
                    activity.classId = 0;
                    activity.refreshClassState();
                }else if(return_code.equals("125")||return_code.equals("121")) {
                    AppUtils.logout2(activity, activity.preferenceStore);
                }else {
                    ToastUtil.showShort(activity, return_msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        DialogUtils.showLoadingDialog(activity, "");
        super.onPreExecute();
    }

    private final ClassSettingActivity activity;
}
