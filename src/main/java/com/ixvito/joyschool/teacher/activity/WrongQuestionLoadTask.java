/*
 * Loads one page of wrong questions for WrongQuestionActivity and merges it into wrongQuestions.
 * Every mode except 2 replaces the rows, and mode 2 appends. A full page sets the refresh layout's
 * mode to 1, and a short or empty page sets it to 2. An empty result shows infoLayout unless the
 * task is appending. Codes 125 and 121 call AppUtils.logout2, and other codes show return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixvito.joyschool.teacher.api.WrongQuestionApi;
import com.ixvito.joyschool.teacher.parse.TopicParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

final class WrongQuestionLoadTask extends AsyncTask<Object, Object, String>
{
    final WrongQuestionActivity activity;
    // 0: first load with loading dialog, 1: pull to refresh, 2: load more
    private int mode;

    public WrongQuestionLoadTask(WrongQuestionActivity wrongQuestionActivity, int i)
    {
        activity = wrongQuestionActivity;
        mode = i;
    }

    @Override
    protected final String doInBackground(Object... aobj)
    {
        new WrongQuestionApi();
        // Passes an empty string where WrongQuestionSingleLoadTask passes studentName. offset and
        // pageSize are read as they stand when the background call runs.
        return WrongQuestionApi.listWrongQuestions(activity, activity.token, activity.accountId, activity.roleType, activity.filterCode, "", activity.offset, activity.pageSize);
    }

    @Override
    protected final void onPostExecute(String s)
    {
        super.onPostExecute(s);
        // Feedback ends before the null check: mode 0 closes the dialog opened in onPreExecute,
        // and modes 1 and 2 call refreshLayout.a() and b().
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
                // If data or topic_array is missing, an exception lands in the catch below before
                // any row changes.
                String topicArray = (new JSONObject(s)).optJSONObject("data").getString("topic_array");
                ArrayList arraylist = null;
                if (!StringUtil.isBlank(topicArray))
                    arraylist = TopicParser.parseTopics(topicArray);
                if (arraylist != null && arraylist.size() > 0)
                {
                    activity.infoLayout.setVisibility(View.GONE);
                    // With pageSize 10, a reply of 7 rows sets mode 2 and a reply of 10 rows sets
                    // mode 1.
                    if (arraylist.size() != activity.pageSize)
                        activity.refreshLayout.setRefreshMode(2);
                    else
                        activity.refreshLayout.setRefreshMode(1);
                    // Only load-more keeps the old rows. For example, 10 shown plus 7 loaded gives
                    // 17, while a refresh that returns 7 leaves 7.
                    if (mode != 2)
                        activity.wrongQuestions.clear();
                    activity.wrongQuestions.addAll(arraylist);
                    WrongQuestionActivity.showQuestions(activity);
                } else
                {
                    // An empty load-more leaves the rows and infoLayout as they are. An empty
                    // first load or refresh clears the list, redraws it and shows infoLayout.
                    if (mode != 2)
                    {
                        activity.wrongQuestions.clear();
                        WrongQuestionActivity.showQuestions(activity);
                        activity.infoLayout.setVisibility(View.VISIBLE);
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
                // For example, a failed load-more at offset 30 with pageSize 10 drops offset back
                // to 20 before this toast.
                ToastUtil.showShort(activity, returnMsg);
            }
        }
        catch (Exception exception)
        {
            // Any exception thrown while parsing or updating is only printed, and the steps after
            // it are skipped.
            exception.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Only mode 0 shows a dialog, which matches the dismissal in onPostExecute.
        if (mode == 0)
            DialogUtils.showLoadingDialog(activity, "");
    }
}
