/*
 * Loads one existing check-in into RallCallAddActivity for editing. onPreExecute shows the loading
 * dialog, doInBackground fetches the detail for the activity's checkinId through CheckinApi, and
 * onPostExecute dismisses the dialog and parses the JSON on the UI thread. On return code 0 it
 * rewrites the activity's students, date text, subject id and name, and leave and absent counts,
 * then regroups and refreshes the list. Codes 125 and 121 call logout2, and any other code shows
 * return_msg as a toast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.CheckinApi;
import com.ixvito.joyschool.teacher.parse.CheckinParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class RallCallAddLoadTask extends AsyncTask
{

	final RallCallAddActivity activity;

	RallCallAddLoadTask(RallCallAddActivity rallcalladdactivity)
	{
		activity = rallcalladdactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		// The activity's userId, token and checkinId are read on the background thread, so they
		// must be set before execute() is called.
		return (new CheckinApi()).getCheckinDetail(activity, activity.userId, activity.token, activity.checkinId);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		super.onPostExecute(s);
		DialogUtils.dismissLoadingDialog();
		// A null response leaves the screen as it was, apart from the dialog that has just closed.
		if (s != null)
		{
			try
			{
				JSONObject jsonobject = (new JSONObject(s)).optJSONObject("result");
				String returnCode = jsonobject.getString("return_code");
				String returnMsg = jsonobject.getString("return_msg");
				if (returnCode.equals("0"))
				{
					// The whole body is parsed a second time to reach data, which sits beside
					// result rather than inside it.
					JSONObject jsonobject1 = (new JSONObject(s)).getJSONObject("data");
					// students is cleared first so that a reload does not duplicate the attenders.
					activity.students.clear();
					activity.students.addAll(CheckinParser.parseAttenders(jsonobject1.getString("attender_array")));
					activity.dateText = jsonobject1.getString("title");
					activity.subjectId = jsonobject1.getString("subject_id");
					activity.subjectText.setText(jsonobject1.getString("subject_name"));
					activity.showResultCounts(jsonobject1.getString("leave_count"), jsonobject1.getString("absent_count"));
					// The loaded title becomes the editable date text, and the cursor is put at
					// its end; for a 10-character title, setSelection(10) places it after the last
					// character.
					activity.timeEdit.setText(activity.dateText);
					activity.timeEdit.setSelection(activity.dateText.length());
					// Called only after students has been refilled; the adapter is notified last.
					activity.groupByLetter(activity.students);
					activity.adapter.notifyDataSetChanged();
				} else
				if (returnCode.equals("125") || returnCode.equals("121"))
				{
					AppUtils.logout2(activity, activity.preferenceStore);
				} else
				{
					ToastUtil.showShort(activity, returnMsg);
				}
			} catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
		}
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

		//显示“正在加载”框
		DialogUtils.showLoadingDialog(activity, "");

	}
}
