/*
 * Loads a page of ratings for CommentListActivity and merges it into the list. loadType 0 is a
 * first load with the loading dialog, 1 a pull-to-refresh and 2 a load-more. Masters fetch all
 * rates and other users their own, both with the activity's pageOffset and pageSize. Fetched
 * ratings are saved through CommentDao before they are shown.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixvito.joyschool.teacher.api.RateApi;
import com.ixvito.joyschool.teacher.database.CommentDao;
import com.ixvito.joyschool.teacher.model.Comment;
import com.ixvito.joyschool.teacher.parse.ScoreJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

final class CommentListLoadTask extends AsyncTask<Object, Integer, String> {
	final CommentListActivity activity;
	private int loadType;
	
	public CommentListLoadTask(CommentListActivity activity, int loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}
	
	protected final String doInBackground(Object... params) {
		String responseJson = null;
		// Masters list all rates. Other users list only their own, after startWorker.
		if (activity.isMaster()) {
			RateApi api = new RateApi();
			responseJson = RateApi.listAllRates(activity, activity.userId, activity.token, activity.pageOffset, activity.pageSize);
		} else {
			CommentListActivity.startWorker(activity);
			RateApi api = new RateApi();
			responseJson = RateApi.listTeacherRates(activity, activity.userId, activity.token, activity.pageOffset, activity.pageSize);
		}
		return responseJson;
	}
	
	
	@Override
	protected final void onPostExecute(String responseJson) {
		super.onPostExecute(responseJson);
		// Each loadType closes the indicator it opened before the response is checked, so a null
		// response still clears it.
		if (loadType == 0) {
			DialogUtils.dismissLoadingDialog();
		} else if (loadType == 1) {
			activity.refreshLayout.a();
		} else if (loadType == 2) {
			activity.refreshLayout.b();
		}
		
		if (responseJson != null) {
			try {
				JSONObject responseObj = new JSONObject(responseJson);
				JSONObject resultObj = responseObj.getJSONObject("result");
				String returnCode = resultObj.getString("return_code");
				String returnMsg = resultObj.getString("return_msg");
				if (returnCode.equals("0")) {
					
					JSONObject dataObj = new JSONObject(responseJson).getJSONObject("data");
					String rateStr = dataObj.getString("rate_array");
					List<Comment> result = null;
					if (!StringUtil.isBlank(rateStr)) {
						ScoreJson json = new ScoreJson();
						result = json.parseRatings(rateStr);
					}
					if (result != null && result.size() > 0) {
						CommentDao dao = new CommentDao(activity);
						dao.saveAll(result);
						activity.infoLayout.setVisibility(View.GONE);
						// A page shorter than pageSize marks the end. With pageSize 10 and 7
						// results the refresh mode becomes 2, while exactly 10 results keeps mode
						// 1.
						if (result.size() != activity.pageSize) {
							activity.refreshLayout.setRefreshMode(2);
						} else {
							activity.refreshLayout.setRefreshMode(1);
						}
						// show content
						if (loadType != 2) {
							activity.comments.clear();
						}
						activity.comments.addAll(result);
						CommentListActivity.showComments(activity);
					} else {
						// An empty load-more keeps the rows already shown, while an empty first
						// load or refresh empties the list. Both show the info layout.
						if (loadType != 2) {
							activity.comments.clear();
							CommentListActivity.showComments(activity);
						}
						activity.infoLayout.setVisibility(View.VISIBLE);
						activity.refreshLayout.setRefreshMode(2);
					}
				} else if (returnCode.equals("125") || returnCode.equals("121")) {
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {
					// A failed load-more gives its page back, so the next one asks for it again.
					if (loadType == 2)
						activity.pageOffset -= activity.pageSize;
					ToastUtil.showShort(activity, returnMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (loadType == 0) {
			DialogUtils.showLoadingDialog(activity, "");
		}
	}
}
