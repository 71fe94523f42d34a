/*
 * Deletes one homework entry on a background thread and removes its row from the owning
 * HomeWorkActivity once the server accepts. onPreExecute shows a loading dialog. doInBackground
 * sends the activity's userId, token, classId and selectedNoticeId to HomeworkApi.removeHomework.
 * onPostExecute closes the dialog and acts on result.return_code. The activity has to set
 * selectedNoticeId for the same row as position before it runs this task.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.adapter.HomeworkListAdapter;
import com.ixvito.joyschool.teacher.api.HomeworkApi;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteTask extends AsyncTask<String, Void, String> {

	/**
	 * position is an index into activity.items, not a list position; the caller has already
	 * subtracted the header row.
	 */
	public DeleteTask(HomeWorkActivity homeworkactivity, int i) {
		super();
		activity = homeworkactivity;
		position = i;
	}

	protected String doInBackground(String params[]) {
		HomeworkApi api = new HomeworkApi();
		return api.removeHomework(activity, activity.userId,
				activity.token, activity.classId,
				activity.selectedNoticeId);
	}

	protected void onPostExecute(String result) {
		DialogUtils.dismissLoadingDialog();
		if (result != null) {
			try {
				JSONObject resultJson = (new JSONObject(result.toString()))
						.optJSONObject("result");
				String return_code = resultJson.getString("return_code");
				String return_msg = resultJson.getString("return_msg");
				// "0" drops the row from the shared items list. "125" or "121" logs the user out.
				// Any other code shows return_msg. A null result, or a JSONException, leaves the
				// list unchanged.
				if (return_code.equals("0")) {
					activity.items.remove(position);
					// The adapter may not exist yet if no list load has finished, so one is
					// created here around the same items list.
					if (activity.adapter == null) {
						activity.adapter = new HomeworkListAdapter(
								activity, activity.items);
						activity.listView.setAdapter(activity.adapter);
					} else {
						activity.adapter.notifyDataSetChanged();
					}
				} else if (return_code.equals("125")
						|| return_code.equals("121")) {
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {
					ToastUtil.showLong(activity, return_msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		DialogUtils.showLoadingDialog(activity, "");
	}

	HomeWorkActivity activity;
	int position;
}
