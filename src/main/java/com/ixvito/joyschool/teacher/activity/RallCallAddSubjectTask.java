/*
 * Picks the default subject for a new roll call from the class's subject list, without showing a
 * loading dialog. On return code 0 the first parsed subject is taken. Any subject whose name
 * equals the one stored under RALLCALLSUBJECT then replaces it, and the name that results is
 * stored back. Codes 125 and 121 log out, and others toast return_msg.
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
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class RallCallAddSubjectTask extends AsyncTask
{

	final RallCallAddActivity activity;

	RallCallAddSubjectTask(RallCallAddActivity rallcalladdactivity)
	{
		activity = rallcalladdactivity;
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
		try
		{
			if (s != null)
			{
				JSONObject jsonobject;
				jsonobject = (new JSONObject(s)).optJSONObject("result");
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
					// With a blank or empty subject_array, subjectId and subjectText are left
					// untouched and nothing is stored.
					if (arraylist != null && arraylist.size() > 0)
					{
						// Each Credential carries the subject id in username and the shown name in
						// password. The first entry is the fallback when no stored name matches.
						activity.subjectId = ((Credential)arraylist.get(0)).username;
						activity.subjectText.setText(((Credential)arraylist.get(0)).password);
						// The loop does not stop at a match, so when several subjects share the
						// stored name, the last of them is chosen.
						for (int i = 0; i < arraylist.size(); i++)
						{
							PreferenceStore preferencestore = activity.preferenceStore;
							// the subject chosen last time is preselected when it is still offered
							if (((Credential)arraylist.get(i)).password.equals(preferencestore.prefs.contains("RALLCALLSUBJECT") ? preferencestore.prefs.getString("RALLCALLSUBJECT", "") : ""))
							{
								activity.subjectId = ((Credential)arraylist.get(i)).username;
								activity.subjectText.setText(((Credential)arraylist.get(i)).password);
							}
						}

						// The name is saved, not the id, so the next run can compare it with
						// password again. When nothing matched, this stores the first subject's
						// name.
						activity.preferenceStore.setRollCallSubject(activity.subjectText.getText().toString());
						return;
					}
				} else
				if (returnCode.equals("125") || returnCode.equals("121"))
				{
					AppUtils.logout2(activity, activity.preferenceStore);
				} else
				{
					ToastUtil.showShort(activity, returnMsg);
				}
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

	}
}
