package com.ixvito.joyschool.teacher.activity;

import java.util.ArrayList;
import java.util.List;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ClassSettingSyncMembersRunnable implements Runnable {

    ClassSettingSyncMembersRunnable(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String json = new ClassApi().getClassMembers(activity,activity.userMobile,activity.token,activity.classId);
        // A null reply, a non-zero code or a parse error ends the run without posting any message.
        if(json!=null) {
            try {
                JSONObject object = new JSONObject(json);
                JSONObject object2 = object.optJSONObject("result");
                String return_code = object2.getString("return_code");
                if(return_code.equals("0")) {
                    JSONObject object3 = new JSONObject(json);
                    JSONObject object4 = object3.optJSONObject("data");
                    String memberList = object4.getString("member");
                    // Starting from an empty list lets the size check work when the member string
                    // is blank. A blank or empty reply keeps the old cached rows, but message 100
                    // is still posted.
                    List<Member> members = new ArrayList<Member>();

                    if(!StringUtil.isBlank(memberList)) {
                        members = ClassAndMemberJson.parseMembers(memberList);
                    }

                    if(members.size()>0) {
                        activity.classMemberDao.deleteByClass(activity.classId);
                        activity.classMemberDao.saveAll(members,activity.classId);
                    }
                    activity.refreshHandler.sendEmptyMessage(100);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private final ClassSettingActivity activity;
}
