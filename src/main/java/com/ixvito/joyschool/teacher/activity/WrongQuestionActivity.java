/*
 * Shows the wrong-question list for the class id stored in preferences, with paging,
 * pull-to-refresh and a type filter. onCreate copies the mobile, access token and class id into
 * token, accountId and roleType. It then wires the listeners, renders infoHtml as help text and
 * loads the first page. Every load goes through loadPage, and showQuestions binds or refreshes the
 * list from wrongQuestions.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.WrongQuestionAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionActivity extends BaseActivity {

	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	LinearLayout infoLayout;
	WrongQuestionAdapter adapter;
	
	List wrongQuestions = new ArrayList();
	private WrongQuestionLoadTask loadTask;
	
	int offset = 0;
	int pageSize = 20;
	
	int filterCode;

	String token; // uid (手机号)
	String accountId; // access token
	int roleType; // 当前班级
	
	private TextView filterView;
	private TextView infoView;
	
	private String infoHtml = "<html>" +
			"<br>错题本是指在学习过程中，把自己做过的作业、习题、试卷中的错题整理成册，便于找出自己学习中的薄弱环节，使得学习重点突出、学习更加有针对性、进而提高学习效率提高学习成绩。" +
			"<br><br>有的学生不仅仅整理自己做错习题，同时还把“容易出错题”、“难点题”、“典型题”、“好题”等，" +
					"一并整理出来。" +
			"<br><br>现在班级里还没有家长整理过错题，推荐家长们使用吧！一旦整理了，老师可以看到家长们整理的结果。" +
			"</html>";
	
	public void back(View v){
		 this.finish();
	}
	
	/**
	 * Starts loading the first page, or the next page when mode is 2.
	 */
	private void loadPage(int mode){
		// Example: with pageSize 20, two mode-2 calls after the first load give offsets 20 and
		// then 40, and any other mode goes back to 0.
		if(mode == 2){
			offset += pageSize;
		} else {
			offset = 0;
		}
		// A still-running earlier load is cancelled so an outdated page cannot be applied after
		// the new one, because AsyncTask skips onPostExecute for a cancelled task.
		if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
			loadTask.cancel(true);
		}
		loadTask = new WrongQuestionLoadTask(this, mode);
		loadTask.execute();
	}
	
	/**
	 * Static entry point so that other classes in the package can trigger the private loadPage.
	 */
	static void requestPage(WrongQuestionActivity activity, int mode){
		activity.loadPage(mode);
	}
	
	static void showQuestions(WrongQuestionActivity activity){
		// Only the first call binds wrongQuestions to an adapter; later calls just notify it, so
		// reassigning the field afterwards would not reach the list view.
		if(activity.adapter == null){
			activity.adapter = new WrongQuestionAdapter(activity, activity.wrongQuestions);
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
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);
		refreshLayout.setOnRefreshListener(new WrongQuestionRefreshListener(this));
		listView = (PullableListView) findViewById(R.id.pull_refresh_list);
		listView.setOnItemClickListener(new WrongQuestionItemClickListener(this));
		filterView = (TextView) findViewById(R.id.tv_filter);
		filterView.setOnClickListener(new WrongQuestionWheelClickListener(this));
		infoLayout = (LinearLayout) findViewById(R.id.ll_info);
		infoView = (TextView) findViewById(R.id.tv_info);
		Spanned text = Html.fromHtml(infoHtml);
		infoView.setText(text);
		
		loadPage(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A filter result arrives with both request and result code 2. A blank code clears
		// filterCode to 0, otherwise the code is parsed (for example "3" gives 3), and the list
		// restarts at offset 0.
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
