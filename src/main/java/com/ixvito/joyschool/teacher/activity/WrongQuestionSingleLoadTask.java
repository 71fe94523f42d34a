/*
 * Loads one page of wrong questions for WrongQuestionSingleActivity, filtered by studentName, and
 * merges it into questions. There is no infoLayout to toggle, so an empty result only empties the
 * list. A full page sets the refresh layout's mode to 1, and a short or empty page sets it to 2.
 * Codes 125 and 121 call AppUtils.logout2, and every other code toasts return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.WrongQuestionApi;
import com.ixvito.joyschool.teacher.parse.TopicParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

final class WrongQuestionSingleLoadTask extends AsyncTask<Object, Object, String>
{
    final WrongQuestionSingleActivity activity;
    // 0: first load with loading dialog, 1: pull to refresh, 2: load more
    private int mode;

    public WrongQuestionSingleLoadTask(WrongQuestionSingleActivity wrongQuestionSingleActivity, int i)
    {
        activity = wrongQuestionSingleActivity;
        mode = i;
    }

    @Override
    protected final String doInBackground(Object... aobj)
    {
        new WrongQuestionApi();
        // filterCode, studentName, offset and pageSize are read when the background call runs, so
        // they must be set before execute.
        return WrongQuestionApi.listWrongQuestions(activity, activity.token, activity.accountId, activity.roleType, activity.filterCode, activity.studentName, activity.offset, activity.pageSize);
    }

    @Override
    protected final void onPostExecute(String s)
    {
        super.onPostExecute(s);
        // Feedback ends before the null check: mode 0 closes the dialog, and modes 1 and 2 call
        // refreshLayout.a() and b().
        if (mode == 0)
            DialogUtils.dismissLoadingDialog();
        else
        if (mode == 1)
            activity.refreshLayout.a();
        else
        if (mode == 2)
            activity.refreshLayout.b();
        if (s == null)
            return;
        try
        {
            JSONObject jsonobject = (new JSONObject(s)).getJSONObject("result");
            String returnCode = jsonobject.getString("return_code");
            String returnMsg = jsonobject.getString("return_msg");
            if (returnCode.equals("0"))
            {
                // If data or topic_array is missing, the code throws into the catch below before
                // any row changes.
                String topicArray = (new JSONObject(s)).optJSONObject("data").getString("topic_array");
                ArrayList arraylist = null;
                if (!StringUtil.isBlank(topicArray))
                    arraylist = TopicParser.parseTopics(topicArray);
                if (arraylist != null && arraylist.size() > 0)
                {
                    // With pageSize 10, a reply of 10 rows sets mode 1 and a reply of 9 rows sets
                    // mode 2.
                    if (arraylist.size() != activity.pageSize)
                        activity.refreshLayout.setRefreshMode(2);
                    else
                        activity.refreshLayout.setRefreshMode(1);
                    // Only mode 2 appends. For example, 20 shown plus 5 loaded gives 25, while a
                    // refresh that returns 5 leaves 5.
                    if (mode != 2)
                        activity.questions.clear();
                    activity.questions.addAll(arraylist);
                    WrongQuestionSingleActivity.showQuestions(activity);
                } else
                {
                    // An empty load-more keeps the current rows. Otherwise the list is emptied and
                    // showQuestions still runs.
                    if (mode != 2)
                    {
                        activity.questions.clear();
                        WrongQuestionSingleActivity.showQuestions(activity);
                    }
                    activity.refreshLayout.setRefreshMode(2);
                }
            } else
            if (returnCode.equals("125") || returnCode.equals("121"))
                AppUtils.logout2(activity, activity.preferenceStore);
            else
            {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (mode == 2)
                    activity.offset -= activity.pageSize;
                // For example, a failed load-more at offset 20 with pageSize 10 returns offset to
                // 10 before this toast.
                ToastUtil.showShort(activity, returnMsg);
            }
        }
        catch (Exception exception)
        {
            // Any exception while parsing or updating is only printed, and the steps after it are
            // skipped.
            exception.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Only mode 0 shows the loading dialog, which matches the dismissal in onPostExecute.
        if (mode == 0)
            DialogUtils.showLoadingDialog(activity, "");
    }
}
