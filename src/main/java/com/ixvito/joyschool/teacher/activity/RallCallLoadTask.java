/*
 * Loads one page of check-ins for RallCallActivity, using its pageOffset, pageSize and keyword.
 * The constructor's mode chooses the UI feedback: 0 shows and dismisses the loading dialog, 1 ends
 * a pull-to-refresh, 2 ends a load-more, and other values touch neither. Modes other than 2
 * replace items with the fetched page, while mode 2 appends to it. A page of exactly pageSize
 * entries sets refresh mode 1, and a shorter or empty page sets mode 2. Codes 125 and 121 log out.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.CheckinApi;
import com.ixvito.joyschool.teacher.parse.CheckinParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class RallCallLoadTask extends AsyncTask
{

	final RallCallActivity activity;
	private int mode;

	public RallCallLoadTask(RallCallActivity rallcallactivity, int i)
	{
		activity = rallcallactivity;
		mode = i;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return (new CheckinApi()).listCheckins(activity, activity.userId, activity.token, activity.classId, activity.pageOffset, activity.pageSize, activity.keyword);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		super.onPostExecute(s);
		// The matching indicator is closed before the response is examined, so it also ends on a
		// null response or bad JSON.
		if (mode == 0)
		{
			DialogUtils.dismissLoadingDialog();
		} else
		if (mode == 1)
		{
			activity.refreshLayout.onRefreshComplete();
		} else
		if (mode == 2)
		{
			activity.refreshLayout.onLoadMoreComplete();
		}
		if (s != null)
		{
			try
			{
				JSONObject jsonobject = (new JSONObject(s)).optJSONObject("result");
				String returnCode = jsonobject.getString("return_code");
				String returnMsg = jsonobject.getString("return_msg");
				if (returnCode.equals("0"))
				{
					String checkinArray = (new JSONObject(s)).getJSONObject("data").getString("checkin_array");
					List list = null;
					if (!StringUtil.isBlank(checkinArray))
					{
						list = (new CheckinParser()).parseCheckins(activity.classId, checkinArray);
					}
					if (list != null && list.size() > 0)
					{
						// For example, with pageSize 10, a page of 10 sets refresh mode 1 and a
						// page of 7 sets mode 2.
						if (list.size() == activity.pageSize)
						{
							activity.refreshLayout.setRefreshMode(1);
						} else
						{
							activity.refreshLayout.setRefreshMode(2);
						}
						if (mode != 2)
						{
							activity.items.clear();
						}
						activity.items.addAll(list);
						activity.adapter.notifyDataSetChanged();
					} else
					{
						// An empty result clears the list only for loads that replace it; an empty
						// load-more keeps the rows already shown.
						if (mode != 2)
						{
							activity.items.clear();
							activity.adapter.notifyDataSetChanged();
						}
						activity.refreshLayout.setRefreshMode(2);
					}
				} else
				if (returnCode.equals("125") || returnCode.equals("121"))
				{
					AppUtils.logout2(activity, activity.preferenceStore);
				} else
				{
					// A failed load-more gives its page back, so the next one asks for it again.
					if (mode == 2)
						activity.pageOffset -= activity.pageSize;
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
		if (mode == 0)
		{
			DialogUtils.showLoadingDialog(activity, "");
		}
	}
}
