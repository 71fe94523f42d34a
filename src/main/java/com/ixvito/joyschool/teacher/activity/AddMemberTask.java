/*
 * Sends a request that adds a class member and reports the outcome on screen. The memberType
 * string picks the kind of member: "parent", "teacher" or "add_teacher". All request fields are
 * read from the owning AddClassMemberActivity. onPreExecute shows the loading dialog, and
 * doInBackground picks the matching ClassApi call or a canned no-network reply. onPostExecute
 * dismisses the dialog, reads the result block, shows a toast and, on success, schedules
 * FinishActivityTask two seconds later. Any other memberType sends no request and leaves the reply
 * null, so only the dialog dismissal happens.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AddMemberTask extends AsyncTask {
    final AddClassMemberActivity activity;
    /**
     * Compared with equals in both background and UI callbacks, so it must be non-null.
     */
    private String memberType;

    public AddMemberTask(AddClassMemberActivity activity, String memberType) {
        this.activity = activity;
        this.memberType = memberType;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String response = null;
        // When offline, the canned reply from ResponseJson flows through onPostExecute exactly
        // like a server reply.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (memberType.equals("parent")) {
                response = new ClassApi().addParentMember(activity, activity.sessionToken, activity.sessionKey, 
                        activity.userId, activity.parent_name, activity.student_name, activity.identityCode, 
                        activity.mobile, activity.requestCode, activity.languageCode);
            } else if (memberType.equals("teacher")) {
                response = new ClassApi().addTeacherFromInfo(activity, activity.sessionToken, activity.sessionKey, 
                        activity.userId, activity.teacherEntity);
            } else if (memberType.equals("add_teacher")) {
                response = new ClassApi().addTeacherMember(activity, activity.sessionToken, activity.sessionKey, 
                        activity.userId, activity.requestCode, activity.teacherMobile, activity.teacher_name, 
                        activity.genderCode, activity.teacher_code, activity.languageCode);
            }
        } else {
            response = ResponseJson.noNetworkResponse(activity);
        }
        return response;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        super.onPostExecute(response);
        DialogUtils.dismissLoadingDialog();
        String message;
        if (response != null) {
            System.out.println(response);
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONObject resultObj = jsonObj.optJSONObject("result");
                // getString throws JSONException when either key is missing; that is caught below,
                // so the screen stays open with no toast.
                String returnCode = resultObj.getString("return_code");
                String returnMsg = resultObj.getString("return_msg");
                // Any code other than "0" returns before the finish step. Codes "125" and "121"
                // log the user out through AppUtils.logout2, and every other code shows the
                // server's return_msg.
                if (!returnCode.equals("0")) {
                    if (returnCode.equals("125") || returnCode.equals("121")) {
                        AppUtils.logout2(activity, activity.preferenceStore);
                    } else {
                        ToastUtil.showShort(activity, returnMsg);
                    }
                    return;
                }
                // "teacher" gets the plain success string; "parent" and "add_teacher" take the
                // else branch and its two-line variant.
                if (!memberType.equals("parent") && !memberType.equals("add_teacher")) {
                    if (memberType.equals("teacher")) {
                        ToastUtil.showShort(activity, activity.getString(R.string.add_member_success));
                    }
                } else {
                    if (activity.isNew) {
                        // Twenty &nbsp; entities, which Html.fromHtml turns into non-breaking
                        // spaces to indent the first line. The <br> becomes a line break, so a new
                        // member's toast has two lines.
                        String inviteMsg = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                        message = Html.fromHtml(inviteMsg + activity.getString(R.string.add_member_success) 
                                + "<br>" + activity.getString(R.string.add_member_success_mobile)).toString();
                    } else {
                        message = Html.fromHtml(activity.getString(R.string.add_member_success)).toString();
                    }
                    ToastUtil.showShort(activity, message);
                }
                // Reached only when the code is "0", for all three member types. The delay leaves
                // the toast visible before FinishActivityTask runs with this task.
                new Handler().postDelayed(new FinishActivityTask(this), 2000L);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }
}
