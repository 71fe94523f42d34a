/*
 * Loads the statistics of one check-in and fills RallCallResultActivity's result screen.
 * CheckinApi.getCheckinStat runs in the background between showing and dismissing the loading
 * dialog. On return code 0 the title line is built from the date and subject name. Each stat group
 * titled 3201 or 3202 adds its members to leaveList or absentList and sets the matching count. The
 * two labels and grids are then filled, and an empty group's label and divider are hidden. Codes
 * 125 and 121 log out, and others toast return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.CheckinApi;
import com.ixvito.joyschool.teacher.model.Album2;
import com.ixvito.joyschool.teacher.parse.CheckinParser;
import com.ixvito.joyschool.teacher.adapter.ResultMemberAdapter;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class RallCallResultLoadTask extends AsyncTask
{

	final RallCallResultActivity activity;

	RallCallResultLoadTask(RallCallResultActivity rallcallresultactivity)
	{
		activity = rallcallresultactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return (new CheckinApi()).getCheckinStat(activity, activity.userId, activity.token, activity.checkinId);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		super.onPostExecute(s);
		DialogUtils.dismissLoadingDialog();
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
					JSONObject jsonobject1 = (new JSONObject(s)).getJSONObject("data");
					String statArray = jsonobject1.getString("stat_array");
					activity.dateText = jsonobject1.getString("title");
					activity.subjectName = jsonobject1.getString("subject_name");
					// The date and subject name are joined by two spaces, so a title "T" with
					// subject "S" gives "T  S".
					activity.titleText.setText((new StringBuilder(String.valueOf(activity.dateText))).append("  ").append(activity.subjectName).toString());
					ArrayList arraylist = null;
					if (!StringUtil.isBlank(statArray))
					{
						arraylist = CheckinParser.parseCheckinSummaries(statArray);
					}
					// When stat_array is blank or yields no groups, the title is still set, but
					// the labels and grids are left as they were.
					if (arraylist != null && arraylist.size() > 0)
					{
						// Groups with any other title are skipped. If a title appears twice, its
						// members accumulate, while the count is taken from the last group.
						for (int i = 0; i < arraylist.size(); i++)
						{
							Album2 album2 = (Album2)arraylist.get(i);
							if (album2.title.equals("3201"))
							{
								activity.leaveList.addAll(album2.photos);
								activity.leaveCount = album2.cover;
							} else
							if (album2.title.equals("3202"))
							{
								activity.absentList.addAll(album2.photos);
								activity.absentCount = album2.cover;
							}
						}

						// The labels show the count from the group's cover field, not the list
						// size, and they are set before the visibility checks.
						activity.absentText.setText((new StringBuilder("\u65F7\u8BFE    ")).append(activity.absentCount).append("\u4EBA").toString());
						activity.leaveText.setText((new StringBuilder("\u8BF7\u5047    ")).append(activity.leaveCount).append("\u4EBA").toString());
						// Hiding is decided by list size, so a group that lists members keeps its
						// label whatever count the server sent.
						if (activity.absentList.size() == 0)
						{
							activity.absentText.setVisibility(View.GONE);
							activity.line1Text.setVisibility(View.GONE);
						}
						if (activity.leaveList.size() == 0)
						{
							activity.leaveText.setVisibility(View.GONE);
							activity.line2Text.setVisibility(View.GONE);
						}
						// New adapters are built over the filled lists on each successful load.
						activity.absentAdapter = new ResultMemberAdapter(activity, activity.absentList);
						activity.absentGrid.setAdapter(activity.absentAdapter);
						activity.leaveAdapter = new ResultMemberAdapter(activity, activity.leaveList);
						activity.leaveGrid.setAdapter(activity.leaveAdapter);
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

		//显示“正在加载”框
		DialogUtils.showLoadingDialog(activity, "");

	}
}
