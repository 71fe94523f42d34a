/*
 * Links the selected class to its chat group, running each call in turn on the calling thread.
 * run() first copies the stored class id into activity.classId, requests the group members through
 * GroupApi, then fetches the group info. When return_code is 0 it saves a non-blank group_id,
 * joins that group through EMGroupManager and reloads the group list from the server. Every
 * failure is only printed, so later steps still run where they can.
 */
package com.ixvito.joyschool.teacher.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixvito.joyschool.teacher.api.GroupApi;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信聊天-加入群组
 */
final class GroupJoinRunnable implements Runnable {

    final SelectClassActivity activity;

    GroupJoinRunnable(SelectClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 1. 获取班级id
        activity.classId = activity.preferenceStore.getClassId();
        // 2.查询班级成员
        GroupApi groupApi = new GroupApi();
        // The return value of this members request is discarded.
        groupApi.fetchGroupUsers(activity, activity.uid, activity.accessToken, activity.classId);
        // 3. 通过班级ID获取群组ID
        GroupApi groupApi3 = new GroupApi();
        // The class id read in step 1 is reused here, so both requests target the same class.
        String response = groupApi3.fetchGroupInfo(activity, activity.uid, activity.accessToken, activity.classId);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject resultJson = jsonObject.optJSONObject("result");
                String return_code = resultJson.getString("return_code");
                if (return_code.equals("0")) {
                    // group_id comes from the top-level data object, not from result.
                    String groupId = jsonObject.optJSONObject("data").getString("group_id");
                    // A blank group_id skips storing and joining, but the server group list below
                    // is still reloaded.
                    if (!StringUtil.isBlank(groupId)) {
                        activity.preferenceStore.setGroupId(groupId);
                        // 4.加入群聊组
                        try {
                            EMGroupManager.getInstance().joinGroup(groupId);
                        } catch (EaseMobException e) {
                            // A failed join is only printed, and the group list refresh after it
                            // still runs.
                            e.printStackTrace();
                        }
                    }
                    // 5.从服务器获取所有群聊列表，内部会更新本地群聊列表
                    try {
                        EMGroupManager.getInstance().getGroupsFromServer();
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
