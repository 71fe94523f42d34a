/*
 * Updates a leave record's status on the server and, on success, sets the state of the item at
 * position in the activity's list to 2401. A loading dialog is shown in onPreExecute and dismissed
 * in onPostExecute before the result is parsed. Codes 125 and 121 log out, and other non-zero
 * codes toast return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.LeaveApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.model.LeaveRequest;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONObject;

/**
 * 更新请假状态
 */
final class LeaveStatusTask extends AsyncTask {
	public LeaveStatusTask(LeaveActivity activity, int position, String statusCode) {
		this.activity = activity;
		this.statusCode = statusCode;
		this.position = position;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result;
		if(NetworkUtil.isNetworkAvailable(this.activity)) {
			new LeaveApi();
			LeaveActivity context = this.activity;
			String userId = this.activity.userId;
			String token = this.activity.token;
			// The position is not sent; only the parsed status code, userId and token go to
			// updateLeaveRecipient.
			int code = Integer.parseInt(this.statusCode);
			result = LeaveApi.updateLeaveRecipient(context, userId, token, code);
		} else {
			result = ResponseJson.noNetworkResponse(this.activity);
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object value) {
		String response = (String)value;
		super.onPostExecute(response);
		DialogUtils.dismissLoadingDialog();
		if(response != null) {
			String returnMsg;
			try {
				JSONObject json = new JSONObject(response);
				JSONObject resultJson = json.getJSONObject("result");
				String returnCode = resultJson.getString("return_code");
				returnMsg = resultJson.getString("return_msg");
				if(returnCode.equals("0")) {
					((LeaveRequest)this.activity.leaves.get(this.position)).state = "2401";
					this.activity.adapter.notifyDataSetChanged();
				} else if(!returnCode.equals("125") && !returnCode.equals("121")) {
					ToastUtil.showShort(this.activity, returnMsg);
					return;
				} else {
					LeaveActivity context = this.activity;
					AppUtils.logout2(context, this.activity.preferenceStore);
				}
			} catch (Exception e) {
				// Any exception, including an index out of range, is only logged.
				e.printStackTrace();
			}
		}

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		DialogUtils.showLoadingDialog(this.activity, "");
	}

	private String statusCode;
	final LeaveActivity activity;
	private int position;
}
