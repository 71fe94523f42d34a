/*
 * Requests the class subject list in the background, without a loading dialog. On return code 0 it
 * adds one fixed entry with an empty username, followed by the parsed subjects, to filterItems.
 * Codes 125 and 121 log out, and others toast return_msg. A null response or a JSON error leaves
 * filterItems unchanged.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.AppApi;
import com.ixvito.joyschool.teacher.model.Credential;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

/**
 * Fills filterItems with the class subjects for the filter popup.
 */
final class RallCallSubjectLoadTask extends AsyncTask
{

	final RallCallActivity activity;

	RallCallSubjectLoadTask(RallCallActivity rallcallactivity)
	{
		activity = rallcallactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return (new AppApi()).getSubjectList(activity, activity.userId, activity.token, activity.classId);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		super.onPostExecute(s);
		if (s != null)
		{
			try
			{
				JSONObject jsonobject = (new JSONObject(s)).optJSONObject("result");
				String returnCode = jsonobject.getString("return_code");
				String returnMsg = jsonobject.getString("return_msg");
				if (returnCode.equals("0"))
				{
					String subjectArray = (new JSONObject(s)).optJSONObject("data").getString("subject_array");
					ArrayList arraylist = null;
					if (!StringUtil.isBlank(subjectArray))
					{
						arraylist = ResponseJson.parseSubjects(subjectArray);
					}
					if (arraylist != null && arraylist.size() > 0)
					{
						// The fixed entry is added only when at least one subject was parsed. Its
						// username is empty and its label is a constant string, so it always sits
						// in the first row.
						Credential credential2 = new Credential();
						credential2.username = "";
						credential2.password = "\u5168\u90E8";
						activity.filterItems.add(credential2);
						// filterItems is appended to and never cleared here, so each run adds all
						// entries again.
						activity.filterItems.addAll(arraylist);
					}
					// This runs on every success, also when no subjects were added.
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
}
