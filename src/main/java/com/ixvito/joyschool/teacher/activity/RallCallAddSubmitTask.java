/*
 * Creates a new check-in from RallCallAddActivity's class, date text, subject id and students
 * through CheckinApi.createCheckin on a background thread, with the loading dialog shown for the
 * duration. What happens on success depends on activity.mode: mode 0 opens RallCallActivity, and
 * any other mode closes with result code 3. Codes 125 and 121 log out, and others toast
 * return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.CheckinApi;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class RallCallAddSubmitTask extends AsyncTask
{

	final RallCallAddActivity activity;

	RallCallAddSubmitTask(RallCallAddActivity rallcalladdactivity)
	{
		activity = rallcalladdactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return (new CheckinApi()).createCheckin(activity, activity.userId, activity.token, activity.classId, activity.dateText, activity.subjectId, activity.students);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		Intent intent;
		super.onPostExecute(s);
		DialogUtils.dismissLoadingDialog();
		if (s != null)
		{
			try
			{
				JSONObject jsonobject = (new JSONObject(s)).optJSONObject("result");
				String returnCode = jsonobject.getString("return_code");
				String returnMsg = jsonobject.getString("return_msg");
				if (returnCode.equals("0"))
				{
					// In mode 0 this screen is not finished, so it stays on the back stack beneath
					// the opened list.
					if (activity.mode == 0)
					{
						intent = new Intent(activity, RallCallActivity.class);
						intent.putExtra("tag", 0);
						activity.startActivity(intent);
					} else
					{
						// This is the same result code 3 that the save task sets, so a caller sees
						// a create and an update alike.
						activity.setResult(3);
						activity.finish();
					}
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

		DialogUtils.showLoadingDialog(activity, "");

	}
}
