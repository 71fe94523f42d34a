/*
 * Shows one student's wrong-question list, titled from the "student_name" extra, with the same
 * paging, pull-to-refresh and filter flow as the class-wide list. It reuses the
 * view_wrong_question layout and loads pages into questions through WrongQuestionSingleLoadTask.
 * showQuestions binds them with WrongQuestionSingleAdapter.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.WrongQuestionSingleAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;

public class WrongQuestionSingleActivity extends BaseActivity {

	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	
	WrongQuestionSingleAdapter adapter;
	
	/**
	 * Start index of the requested page: loadPage adds pageSize for mode 2 and resets it to 0 for
	 * any other mode.
	 */
	int offset = 0;
	int pageSize = 20;
	
	int filterCode;

	String token; // uid (手机号)
	String accountId; // access token
	int roleType; // 当前班级
	
	private TextView filterView;
	private TextView titleView;
	
	ArrayList questions = new ArrayList();
	private WrongQuestionSingleLoadTask loadTask;
	
	String studentName;
	
	public void back(View v){
		 this.finish();
	}
	
	/**
	 * Starts loading the first page, or the next page when mode is 2.
	 */
	private void loadPage(int mode){
		if(mode == 2){
			offset += pageSize;
		} else {
			offset = 0;
		}
		// Cancelling a running load stops an older page from arriving after a newer request.
		if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
			loadTask.cancel(true);
		}
		loadTask = new WrongQuestionSingleLoadTask(this, mode);
		loadTask.execute();
	}
	
	/**
	 * Static entry point so that other classes in the package can trigger the private loadPage.
	 */
	static void requestPage(WrongQuestionSingleActivity activity, int mode){
		activity.loadPage(mode);
	}
	
	static void showQuestions(WrongQuestionSingleActivity activity){
		// The adapter is built once over questions, so reassigning that field later would leave
		// the list view on the old list.
		if(activity.adapter == null){
			activity.adapter = new WrongQuestionSingleAdapter(activity, activity.questions);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		token = preferenceStore.getMobile();
		accountId = preferenceStore.getAccessToken();
		roleType = preferenceStore.getClassId();
		setContentView(R.layout.view_wrong_question);
		
		studentName = getIntent().getStringExtra("student_name");
		titleView = (TextView) findViewById(R.id.tv_title);
		// If the student_name extra is missing, the title shows the text null before the suffix.
		titleView.setText(studentName + "的错题本");
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);
		refreshLayout.setOnRefreshListener(new WrongQuestionSingleRefreshListener(this));
		listView = (PullableListView) findViewById(R.id.pull_refresh_list);
		listView.setOnItemClickListener(new WrongQuestionSingleItemClickListener(this));
		filterView = (TextView) findViewById(R.id.tv_filter);
		filterView.setOnClickListener(new WrongQuestionSingleWheelClickListener(this));
		
		loadPage(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result code 2 mark the filter result. type is the label that gets shown, and
		// a blank code resets filterCode to 0, while a code such as "3" gives 3. The list then
		// reloads from the first page.
		if(requestCode == 2 && resultCode == 2){
			String type = data.getExtras().getString("type");
			String code = data.getExtras().getString("code");
			filterView.setText(type);
			if(!StringUtil.isBlank(code)){
				filterCode = Integer.parseInt(code);
			} else {
				filterCode = 0;
			}
			loadPage(0);
		}
	}

}
