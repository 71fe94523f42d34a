/*
 * Fetches one page of leave records for the activity's class, using its offset and pageSize, and
 * merges the page into the list, the adapter and leaveDao. refreshMode selects the indicator: 0
 * uses a loading dialog, 1 ends pull-to-refresh, 2 ends load-more, and any other value uses none.
 * A refresh replaces the class's stored and shown records, while load-more appends to them.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixvito.joyschool.teacher.api.LeaveApi;
import com.ixvito.joyschool.teacher.parse.LeaveJsonParser;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取请假信息列表
 */
final class LeaveListTask extends AsyncTask {
	public LeaveListTask(LeaveActivity activity, int refreshMode) {
		this.activity = activity;
		this.refreshMode = refreshMode;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result;
		if(NetworkUtil.isNetworkAvailable(this.activity)) {
			new LeaveApi();
			LeaveActivity context = this.activity;
			String userId = this.activity.userId;
			String token = this.activity.token;
			int classId = this.activity.classId;
			int offset = this.activity.offset;
			int pageSize = this.activity.pageSize;
			result = LeaveApi.listLeaves(context, userId, token, classId, offset, pageSize);
		} else {
			result = ResponseJson.noNetworkResponse(this.activity);
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object value) {
		String response = (String)value;
		super.onPostExecute(response);
		// The indicators are closed before parsing, so they stop even when the response is null or
		// malformed.
		if(this.refreshMode == 0) {
			DialogUtils.dismissLoadingDialog();
		} else if(this.refreshMode == 1) {
			this.activity.refreshLayout.refreshFinish();
		} else if(this.refreshMode == 2) {
			this.activity.refreshLayout.loadMoreFinish();
		}

		if(response != null) {
			String returnMsg;
			try {
				JSONObject json = new JSONObject(response);
				JSONObject resultJson = json.getJSONObject("result");
				String returnCode = resultJson.getString("return_code");
				returnMsg = resultJson.getString("return_msg");
				if(returnCode.equals("0")) {
					JSONObject dataJson = new JSONObject(response);
					String leaveMain = dataJson.getJSONObject("data").getString("leave_main");
					List leaves = null;
					if(!StringUtil.isBlank(leaveMain)) {
						new LeaveJsonParser();
						int classId = this.activity.classId;
						// The records are parsed with the current classId, which also keys the
						// deleteByClass call below.
						leaves = LeaveJsonParser.parseLeaveRecords(classId, leaveMain);
					}

					if(leaves != null && leaves.size() > 0) {
						this.activity.emptyView.setVisibility(View.GONE);
						// 返回条数不足一页时不再加载更多
						if(leaves.size() != this.activity.pageSize) {
							this.activity.refreshLayout.setRefreshMode(2);
						} else {
							this.activity.refreshLayout.setRefreshMode(1);
						}

						// The first load and pull-to-refresh replace both the stored rows for this
						// class and the in-memory list, while load-more only adds to them.
						if(this.refreshMode != 2) {
							this.activity.leaveDao.deleteByClass(this.activity.classId);
							this.activity.leaves.clear();
						}

						this.activity.leaveDao.insertLeaves(leaves);
						this.activity.leaves.addAll(leaves);
						this.activity.adapter.notifyDataSetChanged();
					} else {
						// An empty first page or refresh clears the list and shows emptyView; an
						// empty load-more keeps what is already shown.
						if(this.refreshMode != 2) {
							this.activity.leaves.clear();
							this.activity.adapter.notifyDataSetChanged();
							this.activity.emptyView.setVisibility(View.VISIBLE);
						}

						this.activity.refreshLayout.setRefreshMode(2);
					}
				} else if(!returnCode.equals("125") && !returnCode.equals("121")) {
					// Codes 125 and 121 log the account out. Other non-zero codes show return_msg.
					// A failed load-more gives its page back, so the next one asks for it again.
					if(this.refreshMode == 2)
						this.activity.offset -= this.activity.pageSize;
					ToastUtil.showShort(this.activity, returnMsg);
					return;
				} else {
					LeaveActivity context = this.activity;
					AppUtils.logout2(context, this.activity.preferenceStore);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Only the first load uses the modal dialog, because refresh and load-more show the
		// layout's own indicators.
		if(this.refreshMode == 0) {
			DialogUtils.showLoadingDialog(this.activity, "");
		}

	}

	/**
	 * This is 0 for the first load, 1 for refresh and 2 for load-more, and it is fixed at
	 * construction.
	 */
	private int refreshMode;
	final LeaveActivity activity;
}
