/*
 * Fetches one page of homework for HomeWorkActivity and merges it into the activity's items list.
 * loadcode picks the progress handling: 0 shows and closes the loading dialog, and 1 and 2 call
 * refreshLayout.a() and b(). Without a network it uses ResponseJson.noNetworkResponse, so
 * onPostExecute parses it like any other reply. On success a page replaces the list for codes 0
 * and 1, or is appended for code 2. The page is also stored in ScoreHomeworkStore, and the refresh
 * mode is set from how many rows came back.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.adapter.HomeworkListAdapter;
import com.ixvito.joyschool.teacher.api.HomeworkApi;
import com.ixvito.joyschool.teacher.database.ScoreHomeworkStore;
import com.ixvito.joyschool.teacher.parse.ResourceJsonParser;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

class getDataTask extends AsyncTask<Integer, Void, String> {

	public getDataTask(HomeWorkActivity homeworkactivity, int refreshcode) {
		super();
		activity = homeworkactivity;
		loadcode = refreshcode;
	}

	/**
	 * offset and pageSize are read from the activity when the task runs; loadData has already
	 * moved offset.
	 */
	protected String doInBackground(Integer aints[]) {
		String result = null;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			HomeworkApi api = new HomeworkApi();
			result = api.listHomework(activity,
					activity.userId, activity.token,
					activity.classId, activity.offset,
					activity.pageSize);
		} else {
			result = ResponseJson.noNetworkResponse(activity);
		}
		return result;
	}

	protected void onPostExecute(String result) {
		// Each code closes its own progress indicator before parsing, so a blank or bad reply
		// still stops it.
		if (loadcode == 0) {
			DialogUtils.dismissLoadingDialog();
		} else if (loadcode == 1) {
			activity.refreshLayout.a();
		} else if (loadcode == 2) {
			activity.refreshLayout.b();
		}
		if (!StringUtil.isBlank(result))
			try {
                JSONObject resultJson = (new JSONObject(result.toString())).optJSONObject("result");
				String return_code = resultJson.getString("return_code");
				String return_msg = resultJson.getString("return_msg");
				if (return_code.equals("0")) {
					// The reply text is parsed a second time to reach the top-level "data" object.
					JSONObject dataJson = (new JSONObject(result.toString()))
							.optJSONObject("data");
					String notice_array = dataJson.getString("notice_array");
					List items = null;
					if (!StringUtil.isBlank(notice_array)) {
						items = ResourceJsonParser.parseNoticeDetails(
								activity.classId, notice_array);
					}
					// An empty page clears the list for codes 0 and 1 because the server has
					// nothing; a load-more keeps the rows already shown.
					if (items == null || items.size() <= 0) {
						if (loadcode != 2) {
							activity.items.clear();
							if (activity.adapter == null) {
								activity.adapter = new HomeworkListAdapter(
										activity, activity.items);
								activity.listView.setAdapter(activity.adapter);
							} else {
								activity.adapter.notifyDataSetChanged();
							}
						}
						activity.refreshLayout.setRefreshMode(2);
					} else {
						// With pageSize 20, a page of exactly 20 sets mode 1 and a page of 13 sets
						// mode 2, the same mode as an empty page.
						if (items.size() != activity.pageSize) {
							activity.refreshLayout.setRefreshMode(2);
						} else {
							activity.refreshLayout.setRefreshMode(1);
						}
						if (loadcode != 2) {
							activity.items.clear();
						}
                        // Each fetched page is written to the local homework store before it is
                        // shown.
                        ScoreHomeworkStore homeworkStore = new ScoreHomeworkStore(activity);
						homeworkStore.insertHomeworks(items);
						activity.items.addAll(items);
						if (activity.adapter == null) {
							activity.adapter = new HomeworkListAdapter(
									activity, activity.items);
							activity.listView.setAdapter(activity.adapter);
						} else {
							activity.adapter.notifyDataSetChanged();
						}
						// Only the initial load scrolls back to the top; refresh and load-more
						// keep the scroll position.
						if (loadcode == 0)
							activity.listView.setSelection(0);
					}
				} else if (return_code.equals("125")
						|| return_code.equals("121")) {
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {
					// A failed load-more gives its page back, so the next one asks for it again.
					if (loadcode == 2)
						activity.offset -= activity.pageSize;
					ToastUtil.showShort(activity, return_msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (loadcode == 0) {
			DialogUtils.showLoadingDialog(activity, "");
		}
	}

	HomeWorkActivity activity;
	int loadcode;
}
