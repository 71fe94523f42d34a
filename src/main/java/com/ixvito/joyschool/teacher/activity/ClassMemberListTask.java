package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ClassMemberListTask extends AsyncTask<Object,Integer,Object> {

    private int refreshType;

    public ClassMemberListTask(ClassActivity activity,int refreshType) {
        this.activity = activity;
        this.refreshType = refreshType;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if(NetworkUtil.isNetworkAvailable(activity)) {
            return new ClassApi().getClassMembers(activity,activity.currentUserId,activity.token,activity.currentClassId);
        }else {
            return ResponseJson.noNetworkResponse(activity);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        String json = (String) result;
        // Only refreshType 1 triggers the refreshLayout.a() call. The check comes before the null
        // test, so the call is made even when the reply is null.
        if(refreshType == 1) {
            activity.refreshLayout.a();
        }

        if(json!=null) {
            try {
                JSONObject object = new JSONObject(json);
                JSONObject object2 = object.optJSONObject("result");
                String return_code = object2.getString("return_code");
                String return_msg = object2.getString("return_msg");
                if(return_code.equals("0")) {
                    JSONObject object3 = new JSONObject(json);
                    JSONObject object4 = object3.optJSONObject("data");
                    String memberList = object4.getString("member");
                    List<Member> members = null;

                    if(!StringUtil.isBlank(memberList)) {
                        members = ClassAndMemberJson.parseMembers(memberList);
                    }

                    // Deleting and then saving keeps the cache in line with the reply. For
                    // example, a reply with 3 members replaces the class's cached rows with those
                    // 3, while a blank or empty list leaves both the cache and memory as they
                    // were.
                    if(members!=null&&members.size()>0) {
                        activity.memberDao.deleteByClass(activity.currentClassId);
                        activity.memberDao.saveAll(members,activity.currentClassId);

                        activity.classMembers.clear();
                        activity.classMembers.addAll(members);
                    }

                    // Both filters run after every successful reply, even when classMembers was
                    // not replaced, and their results are assigned back to the field before the
                    // redraw.
                    activity.classMembers = ClassActivity.removeCurrentUser(activity, activity.classMembers);
                    activity.classMembers = ClassActivity.markUnread(activity, activity.classMembers);
                    activity.refreshClassList();
                }else if(return_code.equals("125")||return_code.equals("121")) {
                    AppUtils.logout2(activity, activity.preferenceStore);
                }else if(return_code.equals("130")) {
                    activity.classMembers.clear();
                    activity.refreshClassList();
                    AppUtils.resetSession(activity.preferenceStore);
                    ToastUtil.showShort(activity, return_msg);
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
        super.onPreExecute();
    }

    private final ClassActivity activity;
}
