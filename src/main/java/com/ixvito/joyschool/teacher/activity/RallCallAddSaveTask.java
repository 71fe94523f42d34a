/*
 * Saves edits to an existing check-in. The activity's class, checkin id, date text, subject id and
 * students go to CheckinApi.updateCheckin off the UI thread, with the loading dialog shown around
 * the call. On return code 0 the activity closes with result code 3. Codes 125 and 121 log out,
 * and other codes toast return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.CheckinApi;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class RallCallAddSaveTask extends AsyncTask
{

	final RallCallAddActivity activity;

	RallCallAddSaveTask(RallCallAddActivity rallcalladdactivity)
	{
		activity = rallcalladdactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return (new CheckinApi()).updateCheckin(activity, activity.userId, activity.token, activity.classId, activity.checkinId, activity.dateText, activity.subjectId, activity.students);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		
		
		String json = (String) obj;
		super.onPostExecute(obj);
		
		
		DialogUtils.dismissLoadingDialog();
		// A null response does nothing beyond closing the dialog.
		if (json != null)
			try
			{
				
				JSONObject resultObject = (new JSONObject(json)).optJSONObject("result");
				
				String returnCode = resultObject.getString("return_code");
				
				String returnMsg = resultObject.getString("return_msg");
				
				if (returnCode.equals("0"))
				{
					
					// The result is set before finish() so that the caller receives code 3 when
					// this screen closes.
					activity.setResult(3);
					
					activity.finish();
					
				} else if (returnCode.equals("125") || returnCode.equals("121"))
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
	
	@Override
	protected final void onPreExecute()
	{
		
		super.onPreExecute();

		DialogUtils.showLoadingDialog(activity, "");

	}

}
