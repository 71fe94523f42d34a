package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;

import org.json.JSONException;
import org.json.JSONObject;

final class ClassCodeTask extends AsyncTask<Object,Integer,Object> {

    ClassCodeTask(ClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return new ClassApi().getClassCode(activity, activity.currentUserId, activity.token, activity.currentClassId);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        String json = (String) result;

        // A null reply or any non-zero code leaves the text view unchanged, and parse errors are
        // only printed.
        if(json!=null) {
            try {
                JSONObject object = new JSONObject(json);
                JSONObject object2 = object.optJSONObject("result");
                String return_code = object2.getString("return_code");
                if(return_code.equals("0")) { //获取邀请码
                    JSONObject object3 = new JSONObject(json);
                    JSONObject object4 = object3.optJSONObject("data");
                    String classCode = object4.getString("class_code");
                    activity.classCodeText.setText(classCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private final ClassInfoActivity activity;
}
