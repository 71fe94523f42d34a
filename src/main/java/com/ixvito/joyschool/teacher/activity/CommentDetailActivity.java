/*
 * Shows one rating with its star scores and replies, and lets the user send a reply. The rating id
 * comes from the push target when the app was opened from a push, otherwise from the rate_id
 * extra, and loadData runs a CommentDetailLoadTask for it. Static helpers fill the star and reply
 * lists, creating each adapter on first use and notifying it afterwards. They also hide the send
 * bar when the current user has already replied. Leaving a push-opened page clears the push state
 * and opens the main page.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.CommentReplyAdapter;
import com.ixvito.joyschool.teacher.adapter.CommentStarAdapter;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.UserInfo;
import com.ixvito.joyschool.teacher.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价详情
 */
public class CommentDetailActivity extends BaseActivity {
	
	/* ui */
	TextView teacherNameText;
	TextView contentText;
	EditText replyEdit;
	TextView teacherScoreText;
	TextView teacherContentText;
	MyListView starListView;;
	MyListView replyListView;
	LinearLayout replyLayout;
	LinearLayout sendLayout;
	private Button replyButton;
	
	/* data */
	int rateId = 0;						//评论id
	List starList;
	List replyList;
	String currentUserId = null;		//当前用户id
	String teacherName;
	String userId;
	String token;
	CommentStarAdapter starAdapter;
	CommentReplyAdapter replyAdapter;
	private CommentDetailLoadTask loadTask;

	/**
	 * 显示回复列表，当前用户已回复时隐藏发送栏
	 */
	static void showReplyList(CommentDetailActivity activity, List list) {
		// A reply counts as the user's own when its email field equals currentUserId, which holds
		// the stored user id; one match is enough to hide the send bar.
		boolean hasReplied = false;
		for (int i = 0; i < list.size(); i++) {
			if (((UserInfo) list.get(i)).email.equals(activity.currentUserId)) {
				hasReplied = true;
				break;
			}
		}
		if (hasReplied) {
			activity.sendLayout.setVisibility(View.GONE);
		} else {
			activity.sendLayout.setVisibility(View.VISIBLE);
		}
		// The list is refilled in place, so after the first call the same object given to the
		// adapter is the one changed before notifyDataSetChanged.
		if (activity.replyList == null) {
			activity.replyList = new ArrayList();
		}
		if (activity.replyList.size() > 0) {
			activity.replyList.clear();
		}
		activity.replyList.addAll(list);
		if (activity.replyAdapter == null) {
			activity.replyAdapter = new CommentReplyAdapter(activity, activity.replyList);
			activity.replyListView.setAdapter(activity.replyAdapter);
		} else {
			activity.replyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示评分列表
	 */
	static void showStarList(CommentDetailActivity activity) {
		// starList is created in onCreate before any load starts, so the adapter gets a non-null
		// list when this runs after onCreate.
		if (activity.starAdapter == null) {
			activity.starAdapter = new CommentStarAdapter(activity, activity.starList);
			activity.starListView.setAdapter(activity.starAdapter);
		} else {
			activity.starAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 重新加载数据
	 */
	static void reloadData(CommentDetailActivity activity) {
		// Reloads with type 0, the same type onCreate uses.
		activity.loadData(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_comment_detail);
		currentUserId = preferenceStore.getUserId();
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		
		if(HmApplication.openedFromPush){
			// When opened from a push, the rating id is parsed from the push target id string, and
			// the intent extra is not read.
			rateId = Integer.parseInt(HmApplication.pushTargetId);
		}else{
			rateId = this.getIntent().getIntExtra("rate_id", 0);
		}
		/* title */
		setTitleText("评价详情");
		setLeftText("");
		setLeftClickListener(new CommentDetailCloseListener(this));
		
		/* 初始化ui */
		teacherNameText = (TextView) findViewById(R.id.tv_teacher);
		contentText = (TextView) findViewById(R.id.tv_content);
		
		starListView = (MyListView) findViewById(R.id.list_star);
		replyListView = (MyListView) findViewById(R.id.list_reply);
		replyLayout = (LinearLayout) findViewById(R.id.ll_reply);
		replyEdit = (EditText) findViewById(R.id.et_you_reply);
		replyButton = (Button) findViewById(R.id.btn_reply);
		sendLayout = (LinearLayout)findViewById(R.id.ll_send);
		teacherScoreText = (TextView) findViewById(R.id.tv_teacher_score);
		teacherContentText = (TextView) findViewById(R.id.tv_teacher_content);
		
		// The name text takes focus at start, so the reply field does not start focused.
		teacherNameText.setFocusable(true);
		teacherNameText.setFocusableInTouchMode(true);
		teacherNameText.requestFocus();
		
		//回复
		replyButton.setOnClickListener(new ReplySubmitListener(this));
		starList = new ArrayList();
		
		//加载评价详情
		if(rateId != 0)
		this.loadData(0);
	}

	/**
	 * 加载数据
	 * 
	 * @param type 加载类型
	 * 
	 */
	final void loadData(int type) {
		// A task that is still pending or running is asked to cancel, with interruption, before a
		// new one replaces it in loadTask.
		if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
			loadTask.cancel(true);
		}
		loadTask = new CommentDetailLoadTask(this, type);
		loadTask.execute(new String[0]);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Push flag and target id are reset only when a push-opened page is closing, so a later
		// open without a push reads the intent extra again; the main page is then started with a
		// slide animation.
		if(HmApplication.openedFromPush && isFinishing()){
			HmApplication.openedFromPush = false;
			HmApplication.pushTargetId = "";
			
			Intent intent = new Intent(
					CommentDetailActivity.this,
					MainActivity.class);
			startActivity(intent);
			overridePendingTransition(
					R.anim.push_left_in,
					R.anim.push_left_out);
			this.finish();
		}
	}
}
