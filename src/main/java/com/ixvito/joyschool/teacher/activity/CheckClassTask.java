package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckClassTask extends AsyncTask<Object,Integer,Object> {

    private final CheckClassActivity activity;

    CheckClassTask(CheckClassActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if(NetworkUtil.isNetworkAvailable(activity)) {
            return new ClassApi().getClasses(activity,activity.userId,activity.token);
        }else {
            return ResponseJson.noNetworkResponse(activity);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast assumes both background branches yield a String. A null reply skips all parsing
        // and leaves the list as it was.
        String json = (String) result;
        DialogUtils.dismissLoadingDialog();

        if(json!=null) {
            try {
                JSONObject object = new JSONObject(json);
                JSONObject object2 = object.optJSONObject("result");
                String return_code = object2.getString("return_code");
                String return_msg = object2.getString("return_msg");
                if(return_code.equals("0")) { //班级列表
                    JSONObject object3 = new JSONObject(json);
                    JSONObject object4 = object3.optJSONObject("data");
                    String classList = object4.getString("class");
                    // A blank class string adds nothing, but the adapter is still notified.
                    // Entries are parsed with the mode "pick".
                    if(!StringUtil.isBlank(classList)) {
                        // addAll appends rather than replaces, so each run adds its reply to
                        // whatever the list already holds.
                        activity.classList.addAll(ClassAndMemberJson.parseClasses(classList,"pick"));
                    }
                    activity.classAdapter.notifyDataSetChanged();
                }else if(return_code.equals("125")) {
                    // Code 125 hands off to AppUtils.logout2 with the activity's preference store.
                    // Any other non-zero code only shows the server's message as a short toast.
                    AppUtils.logout2(activity, activity.preferenceStore);
                }else {
                    ToastUtil.showShort(activity, return_msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        DialogUtils.showLoadingDialog(activity, "");
        super.onPreExecute();
    }
}
