/*
 * Fetches the class's student roster for a new roll call and adds it to
 * RallCallAddActivity.students. The list request runs on a background thread between showing and
 * dismissing the loading dialog, and the JSON is handled on the UI thread. On return code 0,
 * student_array is parsed only when it is not blank, and a non-empty result is grouped by letter,
 * appended and shown. Codes 125 and 121 log out, and others toast return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.CheckinApi;
import com.ixvito.joyschool.teacher.parse.CheckinParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class RallCallAddStudentTask extends AsyncTask
{

	final RallCallAddActivity activity;

	RallCallAddStudentTask(RallCallAddActivity rallcalladdactivity)
	{
		activity = rallcalladdactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return (new CheckinApi()).listStudents(activity, activity.userId, activity.token, activity.classId);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		
		String json = (String)obj;
		super.onPostExecute(obj);
		
		DialogUtils.dismissLoadingDialog();
		
		if (json != null)
			try
			{
				JSONObject resultObject = (new JSONObject(json)).optJSONObject("result");
				
				String returnCode = resultObject.getString("return_code");
				
				String returnMsg = resultObject.getString("return_msg");
				
				if (returnCode.equals("0"))
				{
					// student_array arrives as a string holding JSON, which CheckinParser parses
					// in a separate step.
					String studentArray = (new JSONObject(json)).optJSONObject("data").getString("student_array");
					
					ArrayList arraylist = null;
					
					if (!StringUtil.isBlank(studentArray))
					{
						
						arraylist = CheckinParser.parseStudents(studentArray);
						
					}
					if (arraylist != null && arraylist.size() > 0)
					{
						
						// groupByLetter gets the new list before that list is added to students.
						activity.groupByLetter(arraylist);
						
						// students is appended to and never cleared, so running the task again adds
						// the students twice.
						activity.students.addAll(arraylist);
						
					}
					
					// Runs on every success, even when the array was blank or empty and nothing
					// was added.
					activity.adapter.notifyDataSetChanged();
					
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

		//显示“正在加载”框
		DialogUtils.showLoadingDialog(activity, "");

	}
}
