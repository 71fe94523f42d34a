package com.ixvito.joyschool.teacher.activity;

import java.util.List;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ClassSettingSyncClassRunnable implements Runnable {

    ClassSettingSyncClassRunnable(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String json = new ClassApi().getClasses(activity,activity.userMobile,activity.token);
        try {
            if(json!=null) {
                JSONObject object = new JSONObject(json);
                JSONObject object2 = object.optJSONObject("result");
                String return_code = object2.getString("return_code");
                if(return_code.equals("0")) { //我的班级列表
                    JSONObject object3 = new JSONObject(json);
                    JSONObject object4 = object3.optJSONObject("data");
                    String classList = object4.getString("class");
                    List<ClassInfo> list = null;

                    // Only null and the literal text "null" are skipped here, and entries are
                    // parsed with the mode "select".
                    if(classList!=null&&!classList.equals("null")) {
                        list = ClassAndMemberJson.parseClasses(classList, "select");
                    }

                    if(list!=null&&list.size()>0) {
                        boolean hasClassId = false;
                        // The scan compares ids with == and keeps going after a match. For
                        // example, a stored id of 7 against a reply of 3, 7 and 9 sets hasClassId,
                        // so the session is kept.
                        for(int i=0;i<list.size();i++) {
                            if(activity.classId==list.get(i).classId) {
                                hasClassId = true;
                            }
                        }

                        if(!hasClassId) {
                            AppUtils.resetSession(activity.preferenceStore);
                        }

                        // All cached classes are dropped and then rewritten from the reply, using
                        // two separate ClassDao instances for the two steps.
                        new ClassDao(activity).deleteAll();
                        new ClassDao(activity).saveAll(list);

                        activity.refreshHandler.sendEmptyMessage(100);
                    }else {
                        AppUtils.resetSession(activity.preferenceStore);
                    }

                    // classId is read back after any reset, so the activity's field matches what
                    // the preference store now holds.
                    activity.classId = activity.preferenceStore.getClassId();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final ClassSettingActivity activity;
}
