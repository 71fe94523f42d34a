/*
 * Shows the leave requests of the currently selected class as a pull-to-refresh list with paging.
 * loadLeaves sets the offset and replaces any unfinished LeaveListTask with a new one, and reload
 * exposes it to other classes in the package. A broadcast receiver for the refresh action is
 * registered in onCreate and removed in onDestroy. onResume re-reads the class id; a change
 * recomputes whether the user is the class master and reloads from the first page. Only the class
 * master sees the adapter's actions, and an agree action starts LeaveStatusTask.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.LeaveAdapter;
import com.ixvito.joyschool.teacher.adapter.LeaveListener;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.database.LeaveDao;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.model.LeaveRequest;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 请假列表
 *
 */
public class LeaveActivity extends BaseActivity implements LeaveListener {
	
	

	/** 请假列表 */
	private PullableListView listView;

	TextView emptyView;

	/** 下拉刷新布局 */
	PullToRefreshLayout refreshLayout;

	LeaveAdapter adapter;


	LeaveDao leaveDao;
	
	private ClassDao classDao;


	/** 后台加载的异步任务 */
	private LeaveListTask loadTask;
	
	/** 分页偏移量 */
	int offset = 0;
	
	int pageSize = 20;
	
	ArrayList leaves = new ArrayList();
	
	/** 刷新容器广播接收器*/
	private LeaveResultReceiver refreshReceiver;
	
	/**
	 * Class id the list was last loaded for; onResume compares it with the stored preference to
	 * detect a class switch.
	 */
	private int lastClassId;
	
	/** 是否允许发布和回复请假信息 */
	private boolean canEdit = false;

	int classId;
	String userId; // uid (手机号)
	String token;
	/** 当前用户手机号，与班主任手机号比较 */
	String userAccount;
	Intent selectIntent;
	
	static void reload(LeaveActivity activity, int refreshType) {
		activity.loadLeaves(refreshType);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		classId = preferenceStore.getClassId();
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		userAccount = preferenceStore.getMobile();
		setContentView(R.layout.view_leave_list);
		
		leaveDao = new LeaveDao(this);
		classDao = new ClassDao(this);
		lastClassId = classId;
		
	    refreshReceiver = new LeaveResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		filter.addAction("com.ixvito.joyschool.teacher.BroadCast.Leave");
		registerReceiver(refreshReceiver, filter);
		
		setTitleText(getString(R.string.leave));
		setLeftText("");
		setLeftClickListener(new LeaveCloseListener(this));
		setRightText(getString(R.string.change_class));
		setRightClickListener(new LeaveSelectClassListener(this));
		
		canEdit = checkCanEdit();
		emptyView = (TextView) findViewById(R.id.tv_none);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);
		refreshLayout.setOnRefreshListener(new LeaveRefreshListener(this));
		listView = (PullableListView) findViewById(R.id.pull_refresh_list);

		adapter = new LeaveAdapter(this, leaves);
		adapter.setShowAction(canEdit);
		adapter.listener = this;
		listView.setAdapter(adapter);
		
		loadLeaves(0);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.about));
		MobclickAgent.onResume(this);
		classId = preferenceStore.getClassId();
		
		// onCreate already set lastClassId from the same preference, so the first resume does not
		// load again; only a class changed while away triggers a fresh first page.
		if (classId != lastClassId) {
			lastClassId = classId;
			canEdit = checkCanEdit();
			adapter.setShowAction(canEdit);
			
			loadLeaves(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.about));
		MobclickAgent.onPause(this);
	    // The flag is cleared before MainActivity starts, so the jump happens only once, when the
	    // screen is left.
	    if (HmApplication.openedFromPush && isFinishing()) {
	    	HmApplication.openedFromPush = false;
	    	HmApplication.pushTargetId = "";
	    	startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
	    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
	
	@Override
	public final void onAgree(int position, String code) {
		// A blank code is ignored and no status task starts.
		if (!StringUtil.isBlank(code)) {
			new LeaveStatusTask(this, position, code).execute();
		}
	}
	
	@Override
	public final void onExpandChanged(int position, int value) {
		((LeaveRequest) leaves.get(position)).expandState = value;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 检查是否允许操作
	 */
	private boolean checkCanEdit() {
		boolean result = false;
		// Editing is allowed only when the class is in the local database and its non-blank master
		// mobile equals the user's mobile; a missing class gives false.
		ClassInfo classInfo = classDao.findById(classId);
		if (classInfo != null) {
			String status = classInfo.masterMobile;
			if (!StringUtil.isBlank(status) && status.equals(userAccount)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 获取数据
	 * 
	 * @param refreshType
	 *            刷新类型：2 为加载更多，其他值从头加载
	 */
	private void loadLeaves(int refreshType) {
		// Load more advances by one page, e.g. offset 0 becomes 20 and then 40; any other type
		// resets it to 0.
		if (refreshType == 2) {
			offset += pageSize;
		} else {
			offset=0;
		}
		// Cancelling the unfinished task leaves only the latest request running.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		loadTask = new LeaveListTask(this, refreshType);
		loadTask.execute();
	}

}
