/*
 * Loads the unsigned names for a homework notice and appends them to the activity's replies.
 * doInBackground calls HomeworkApi.getHomeworkStat with the activity's userId, token, classId and
 * noticeId, and onPostExecute reads the result envelope on the UI thread. Code 0 adds the names
 * parsed from unsigned_array and shows the replies, codes 125 and 121 log out, and any other code
 * toasts return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.HomeworkApi;
import com.ixvito.joyschool.teacher.parse.ResourceJsonParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取作业未签收列表
 */
final class HomeworkListTask extends AsyncTask {

	HomeworkListTask(HomeworkDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		new HomeworkApi();
		HomeworkDetailActivity context = this.activity;
		String userId = this.activity.userId;
		String token = this.activity.token;
		int classId = this.activity.classId;
		String noticeId = this.activity.noticeId;
		return HomeworkApi.getHomeworkStat(context, userId, token, classId, noticeId);
	}

	@Override
	protected final void onPostExecute(Object value) {
		String response = (String)value;
		// A blank response, or a JSON error caught below, leaves the screen unchanged.
		if(!StringUtil.isBlank(response)) {
			String account;
			try {
				JSONObject json = new JSONObject(response);
				String returnCode = json.optJSONObject("result").getString("return_code");
				String returnMsg = json.optJSONObject("result").getString("return_msg");
				if(returnCode.equals("0")) {
					String unsignedArray = json.optJSONObject("data").getString("unsigned_array");
					List names = null;
					if(!StringUtil.isBlank(unsignedArray)) {
						names = ResourceJsonParser.parseNames(unsignedArray);
					}

					if(names != null && names.size() > 0) {
						// Names are appended to whatever replies already holds; nothing is cleared
						// first.
						this.activity.replies.addAll(names);
					}

					// showReplies runs even when no names were parsed.
					HomeworkDetailActivity.showReplies(this.activity, this.activity.replies);
					return;
				}

				if(!returnCode.equals("125") && !returnCode.equals("121")) {
					ToastUtil.showShort(this.activity, returnMsg);
					return;
				}

				HomeworkDetailActivity context = this.activity;
				AppUtils.logout2(context, this.activity.preferenceStore);
				return;
			} catch(Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The byte argument is ignored, and this constructor only delegates.
	 */
	HomeworkListTask(HomeworkDetailActivity activity, byte unused) {
		this(activity);
	}

	final HomeworkDetailActivity activity;
}
