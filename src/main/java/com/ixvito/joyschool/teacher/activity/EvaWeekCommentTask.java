/*
 * Runs one evaluation-comment request for EvaWeekActivity off the main thread, reading the user
 * id, token, list request code, student id and comment text straight from the activity's fields.
 * The private mode field picks between loading the stored comment and saving the activity's
 * comment. onPostExecute checks the reply's result.return_code before touching any view.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.EvalApi;

import org.json.JSONException;
import org.json.JSONObject;

final class EvaWeekCommentTask extends AsyncTask<Object, Void, String> {
    final EvaWeekActivity activity;

    public EvaWeekCommentTask(EvaWeekActivity activity) {
        this.activity = activity;
    }
    /**
     * Starts at 2, so doInBackground calls updateEvalComment and a successful reply changes no
     * view.
     */
    private int mode = 2; //1:load comment, 2:update comment

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... args) {
        String result = null;
        if (mode == 1) {
            result = new EvalApi().getEvalComments(activity, activity.userId, activity.token, activity.listRequestCode, activity.studentId);
        } else if (mode == 2) {
            result = new EvalApi().updateEvalComment(activity, activity.userId, activity.token, activity.listRequestCode, activity.studentId, activity.evaContent);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        String jsonString = result;
        super.onPostExecute(jsonString);
        // A null reply is ignored. Only a return_code of "0" can lead to a UI change, and other
        // codes are dropped without a message.
        if (jsonString != null) {
            try {
                JSONObject resultObj = new JSONObject(jsonString).optJSONObject("result");
                String returnCode = resultObj.getString("return_code");

                if (returnCode.equals("0")) {
                    if (mode == 1) {
                        JSONObject dataObj = new JSONObject(jsonString).optJSONObject("data");
                        String content = dataObj.getString("content");

                        activity.contentInput.setText(content);
                    }

                }
            } catch (JSONException e) {
                // JSON errors are only printed, so the user sees nothing when parsing fails.
                e.printStackTrace();
            }
        }
    }
}
