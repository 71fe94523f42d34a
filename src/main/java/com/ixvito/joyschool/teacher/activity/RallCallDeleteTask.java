/*
 * Deletes one check-in and keeps RallCallActivity's list in step. The constructor's first int is
 * sent to removeCheckin as the check-in to delete. The second int is the row index in
 * activity.items that is dropped once the server returns code 0. If that removal empties the list,
 * the page is reset and a RallCallLoadTask in mode 1 reloads; otherwise the adapter is just
 * notified. Codes 125 and 121 log out, and others toast return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.CheckinApi;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class RallCallDeleteTask extends AsyncTask
{

	final RallCallActivity activity;
	private int page;
	private int position;

	public RallCallDeleteTask(RallCallActivity rallcallactivity, int i, int j)
	{
		activity = rallcallactivity;
		page = i;
		position = j;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return (new CheckinApi()).removeCheckin(activity, activity.userId, activity.token, this.page);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{

		String json = (String) obj;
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

					// position must still point at the same row as when the delete began.
					// remove(int) shifts every later row down by one, so deleting row 2 of 5 moves
					// rows 3 and 4 to 2 and 3.
					activity.items.remove(position);

					if (activity.items.size() > 0)
					{

						activity.adapter.notifyDataSetChanged();

					} else
					{

						activity.resetPage();

						RallCallLoadTask rallcallloadtask = new RallCallLoadTask(activity, 1);

						String as[] = new String[0];

						rallcallloadtask.execute(as);

					}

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
