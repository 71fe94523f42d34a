/*
 * Loads one rating's detail, or posts a reply to it, off the main thread for
 * CommentDetailActivity. With loadType 0 it fetches the detail and fills the text views, star list
 * and reply list, and optionally caches the rating through CommentDao. With loadType 1 it sends
 * the reply text held in teacherName and, on success, asks the activity to reload. Both modes
 * share the loading dialog, the return-code branching and a catch-all that prints the stack trace.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixvito.joyschool.teacher.api.RateApi;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.database.CommentDao;
import com.ixvito.joyschool.teacher.model.Comment;
import com.ixvito.joyschool.teacher.parse.ScoreJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class CommentDetailLoadTask extends AsyncTask<Object, Integer, String> {
	final CommentDetailActivity activity;
	/**
	 * 0 fetches the detail and 1 submits a reply; any other value sends no request, so
	 * onPostExecute receives null and only dismisses the dialog.
	 */
	private int loadType;
	
	public CommentDetailLoadTask(CommentDetailActivity activity, int loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}
	
	protected final String doInBackground(Object... params) {
		String responseJson = null;
		if (loadType == 0) {
			RateApi api = new RateApi();
			responseJson = RateApi.getRateDetail(activity, activity.userId, activity.token, activity.rateId);
		} else if (loadType == 1) {
			RateApi api = new RateApi();
			// The reply text comes from the teacherName field, which ReplySubmitListener fills
			// from the reply box.
			responseJson = RateApi.replyRate(activity, activity.userId, activity.token, activity.rateId, activity.teacherName);
		}
		return responseJson;
	}
	
	
	@Override
	protected final void onPostExecute(String responseJson) {
		super.onPostExecute(responseJson);
		DialogUtils.dismissLoadingDialog();
		try {
			if (responseJson != null) {
				JSONObject resultObj = new JSONObject(responseJson).getJSONObject("result");
				String returnCode = resultObj.getString("return_code");
				String returnMsg = resultObj.getString("return_msg");
				if (returnCode.equals("0")) {
					if (loadType == 0) {
						JSONObject dataObj = new JSONObject(responseJson).getJSONObject("data");
						String content = dataObj.getString("comment");
						String targetName = dataObj.getString("target_name");
						activity.contentText.setText(content);
						activity.teacherNameText.setText(targetName);
						// target score
						String fromName = null;
						// When anonymous equals 100, a fixed label replaces the sender name in
						// both headings; any other value uses from_name.
						if (dataObj.getInt("anonymous") == 100) {
							fromName = "匿名";
						} else {
							fromName = dataObj.getString("from_name");
						}
						activity.teacherScoreText.setText(fromName + "对" + dataObj.getString("target_name") + "的评分");
						// target content
						activity.teacherContentText.setText(fromName + "对" + dataObj.getString("target_name") + "的评价");
						// star rating array
						String markStr = dataObj.getString("mark_array");
						// The cached Comment takes from_name as parentName even for anonymous
						// ratings. It is saved before the star and reply parts are parsed, so a
						// later parse failure still leaves it stored.
						if (HmApplication.saveLocal) {
							Comment comment = new Comment();
							comment.rateId = activity.rateId;
							comment.content = dataObj.getString("comment");
							comment.targetName = dataObj.getString("target_name");
							comment.targetUser = dataObj.getString("target_user");
							comment.fromMember = dataObj.getString("from_member");
							comment.parentName = dataObj.getString("from_name");
							comment.markAvg = dataObj.getString("mark_avg");
							comment.anonymousFlag = dataObj.getInt("anonymous");
							List<Comment> localLists = new ArrayList<Comment>();
							localLists.add(comment);
							CommentDao dao = new CommentDao(activity);
							dao.saveAll(localLists);
						}
						ArrayList markList = null;
						// A blank mark_array leaves markList null, so the stars already on screen
						// are kept.
						if (!StringUtil.isBlank(markStr)) {
							markList = ScoreJson.parseScoreItems(markStr);
						}
						if (markList != null && markList.size() > 0) {
							// starList is replaced rather than appended to, and only when the
							// reply carries at least one star item.
							if (activity.starList != null && activity.starList.size() > 0) {
								activity.starList.clear();
							}
							activity.starList.addAll(markList);
							CommentDetailActivity.showStarList(activity);
						}
						// reply array
						List<Comment> replyComments = null;
						// getString throws if reply_array is absent, which skips the whole reply
						// section via the catch below.
						String replyArray = dataObj.getString("reply_array");
						if (!StringUtil.isBlank(replyArray)) {
							replyComments = ScoreJson.parseComments(replyArray);
						}
						if (replyComments != null && replyComments.size() > 0) {
							activity.replyLayout.setVisibility(View.VISIBLE);
							CommentDetailActivity.showReplyList(activity, replyComments);
						} else {
							// sendLayout is set visible only on this path, when there are no
							// replies.
							activity.replyLayout.setVisibility(View.GONE);
							activity.sendLayout.setVisibility(View.VISIBLE);
						}
					} else {
						// After a successful reply, the whole detail is fetched again through the
						// activity instead of adding the reply locally.
						CommentDetailActivity.reloadData(activity);
					}
				} else if (returnCode.equals("125") || returnCode.equals("121")) {
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {
					ToastUtil.showShort(activity, returnMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		DialogUtils.showLoadingDialog(activity, "");
	}
}
