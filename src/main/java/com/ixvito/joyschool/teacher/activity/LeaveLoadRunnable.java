/*
 * Loads a class's leave records into the local store once, using a "leave" tag row in
 * messageTagDao as the marker. When a tag exists it only sends message 103. Otherwise it fetches
 * one page with LeaveApi, parses the leave_main string and inserts the records through leaveDao.
 * After a successful insert it saves the tag and sends 103.
 */
package com.ixvito.joyschool.teacher.activity;

import java.util.ArrayList;
import java.util.List;

import com.ixvito.joyschool.teacher.api.LeaveApi;
import com.ixvito.joyschool.teacher.parse.LeaveJsonParser;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONObject;

final class LeaveLoadRunnable implements Runnable {
    final MainActivity activity;

    LeaveLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List records = activity.messageTagDao.queryTags(activity.classId, "leave");
        if (records.size() > 0) {
            activity.handler.sendEmptyMessage(103);
        } else {
            // listLeaves takes offset before pageSize, the reverse of the album call's order.
            String response = new LeaveApi().listLeaves(activity, activity.sessionToken, 
                    activity.sessionKey, activity.classId, activity.offset, activity.pageSize);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // getJSONObject throws when "result" or "data" is absent, and the broad catch
                    // below absorbs that.
                    JSONObject resultObj = jsonObj.getJSONObject("result");
                    String returnCode = resultObj.getString("return_code");
                    if (returnCode.equals("0")) {
                        JSONObject dataObj = new JSONObject(response).getJSONObject("data");
                        String leaveStr = dataObj.getString("leave_main");
                        ArrayList leaves = new ArrayList();
                        // A blank leave_main or a failed insert leaves this false, so no tag is
                        // saved and the next run fetches again.
                        boolean success = false;
                        if (!StringUtil.isBlank(leaveStr)) {
                            leaves = new LeaveJsonParser().parseLeaveRecords(activity.classId, leaveStr);
                            success = activity.leaveDao.insertLeaves(leaves);
                        }
                        if (success) {
                            activity.saveTag(activity.classId, activity.sessionToken, "leave");
                            activity.handler.sendEmptyMessage(103);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
