/*
 * Runs the add-homework screen's network work off the UI thread in one of two modes chosen by
 * type. For type 0 it uploads any attachment at attachPath, adds the uploaded file record to
 * pendingEntities, then creates the homework from the activity's fields. For type 1 it fetches the
 * organization's subject list. onPostExecute reads the shared result envelope: code 0 finishes the
 * screen or fills the subject view, 121 or 125 logs the user out, and any other code is toasted.
 * Only type 0 shows and dismisses the loading dialog.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.AppApi;
import com.ixvito.joyschool.teacher.api.HomeworkApi;
import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.model.Attachment;
import com.ixvito.joyschool.teacher.model.Credential;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class HomeworkAddTask extends AsyncTask<Object, Integer, String> {
    
    final HomeworkAddActivity activity;
    // 0 submits the homework, 1 loads the subject list
    private int type;

    public HomeworkAddTask(HomeworkAddActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Returns the raw JSON response. With no network it returns ResponseJson's no-network
     * response, which goes through the same envelope handling in onPostExecute as a server reply.
     */
    private String requestData() {
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            if (this.type == 0) {
                Attachment attachment;
                if (activity.attachPath != null) {
                    String uploadResult = (new NoticeApi()).uploadNoticeAttach(this.activity, activity.accessToken, activity.userId, activity.attachPath);
                    // A null upload result skips the attachment, and homework creation still goes
                    // ahead.
                    if (uploadResult != null) {
                        try {
                            // A non-zero upload return_code aborts the submit. That upload
                            // response is returned as-is, so its message is toasted in
                            // onPostExecute.
                            if (new JSONObject(uploadResult).optJSONObject("result").getString("return_code").equals("0")) {
                                attachment = new Attachment();
                                JSONObject data = (new JSONObject(uploadResult)).optJSONObject("data");
                                attachment.fileName = data.getString("name");
                                attachment.url = data.getString("url");
                                attachment.type = data.getString("type");
                                attachment.fileSize = data.getString("size");
                                attachment.mode = "1";
                                // The uploaded file is appended to pendingEntities, so it is sent
                                // along with any entries already in the list.
                                activity.pendingEntities.add(attachment);
                            } else {
                                return uploadResult;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return (new HomeworkApi()).createHomework(this.activity, activity.accessToken, activity.userId, activity.classIds, activity.submitEntities, activity.attachType, activity.pendingEntities, activity.subjectId, activity.attachLimit);
            }
            if (this.type == 1) {
                return (new AppApi()).getSubjectList(this.activity, activity.accessToken, activity.userId, activity.orgId);
            }
            
            return null;
        } else {
            return ResponseJson.noNetworkResponse(this.activity);
        }
    }

    @Override
    protected final String doInBackground(Object... params) {
        return this.requestData();
    }

    @Override
    protected final void onPostExecute(String response) {
        ArrayList subjects = null;
        // The dialog is dismissed only for type 0, matching onPreExecute, which shows it only for
        // that type.
        if (this.type == 0) {
            DialogUtils.dismissLoadingDialog();
        }

        boolean blank = StringUtil.isBlank(response);

        try {
            String returnCode;
            String returnMsg;
            if (!blank) {
                // If "result" is missing, optJSONObject returns null and the next getString
                // throws; the catch below only prints it.
                JSONObject result = (new JSONObject(response)).optJSONObject("result");
                returnCode = result.getString("return_code");
                returnMsg = result.getString("return_msg");
                if (returnCode.equals("0")) {
                    if (this.type == 0) {
                        // Sets the static HomeWorkActivity.refreshOnResume flag before closing
                        // this screen after a successful create.
                        HomeWorkActivity.refreshOnResume = true;
                        this.activity.finish();
                    } else if (type == 1) {
                        String subjectArray = (new JSONObject(response)).optJSONObject("data").getString("subject_array");
                        if (!StringUtil.isBlank(subjectArray)) {
                            subjects = ResponseJson.parseSubjects(subjectArray);
                        }

                        if (subjects != null && subjects.size() > 0) {
                            // Each parsed Credential is used as a pair: username holds the subject
                            // id and password the shown name. The first subject is chosen as the
                            // default.
                            this.activity.subjectId = ((Credential) subjects.get(0)).username;
                            this.activity.subjectView.setText(((Credential) subjects.get(0)).password);

                            // prefer the subject that was used last time
                            for (int i = 0; i < subjects.size(); ++i) {
                                String subjectName = ((Credential) subjects.get(i)).password;
                                
                                if (subjectName.equals(this.activity.preferenceStore.getHomeworkSubject())) {
                                    activity.subjectId = ((Credential) subjects.get(i)).username;
                                    activity.subjectView.setText(((Credential) subjects.get(i)).password);
                                }
                            }

                            // Whatever subject ends up shown is saved, so the next load preselects
                            // it.
                            activity.preferenceStore.setHomeworkSubject(activity.subjectView.getText().toString());
                        }
                    }
                } else {
                    // Codes 125 and 121 both call logout2 with the preference store instead of
                    // showing the message.
                    if (returnCode.equals("125") || returnCode.equals("121")) {
                        AppUtils.logout2(activity, activity.preferenceStore);
                    } else {
                        ToastUtil.showShort(activity, returnMsg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Subject loading (type 1) runs without a loading dialog.
        if (this.type == 0) {
            DialogUtils.showLoadingDialog(this.activity, "");
        }

    }
}
