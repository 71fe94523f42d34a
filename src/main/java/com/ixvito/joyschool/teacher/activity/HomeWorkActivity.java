/*
 * Lists a class's homework in a pull-to-refresh list whose first row is an add-homework header,
 * fetched in pages of pageSize. loadData moves offset and starts a getDataTask. That task reads
 * userId, token, classId, offset and pageSize from this activity and writes back into items,
 * adapter and refreshLayout. A long press confirms and then runs DeleteTask, which reads
 * selectedNoticeId and removes the row by index. When the static refreshOnResume flag has been
 * set, the next onResume reloads from the start.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.chico.pulltorefresh.library.f_2;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.HomeworkListAdapter;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Homework2;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkActivity extends BaseActivity {
	PullToRefreshLayout refreshLayout;
	HomeworkListAdapter adapter;
	/**
	 * Holds the last list load so loadData can cancel it before starting another.
	 */
	private getDataTask dataTask;
	PullableListView listView;
	private LayoutInflater inflater;
	/**
	 * Shared by getDataTask, DeleteTask and the adapter; a list position maps to items index
	 * position minus 1 because of the header row.
	 */
	List items;
	int offset;
	int pageSize;
	public static boolean dataChanged = false;
	public static boolean itemChanged = false;
	/**
	 * When onResume finds this true, it clears it and reloads the first page.
	 */
	public static boolean refreshOnResume = false;

	/**
	 * Set on long press and read by DeleteTask when it runs, so it always holds the most recently
	 * long-pressed row's id.
	 */
	String selectedNoticeId;
	String userId; // uid (手机号)
	String token;
	int classId;

	// refreshcode 0: initial load, 1: pull to refresh, 2: load next page
	private void loadData(int refreshcode) {
		// With pageSize 20, each load-more moves offset 0 to 20 to 40; refresh and the initial
		// load reset it to 0. getDataTask steps it back by one page when a load-more fails.
		if (refreshcode == 2) {
			offset += pageSize;
		} else {
			offset = 0;
		}
		// Cancelling means a stale response cannot reach onPostExecute and write into items after
		// the newer request; AsyncTask calls onCancelled instead for a cancelled task.
		if (dataTask != null
				&& dataTask.getStatus() != android.os.AsyncTask.Status.FINISHED)
			dataTask.cancel(true);
		dataTask = new getDataTask(this, refreshcode);
		dataTask.execute(new Integer[0]);
	}

	protected void onCreate(Bundle savedInstanceState) {
		offset = 0;
		// offset, pageSize and items are set before loadData(0) at the end of onCreate reads them.
		pageSize = 20;
		items = new ArrayList();
		super.onCreate(savedInstanceState);
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		classId = preferenceStore.getClassId();
		setContentView(R.layout.view_notice);
		setTitleText(getString(R.string.homework));
		setRightText("");
		setLeftClickListener(new android.view.View.OnClickListener() {

			public void onClick(View view) {
				finish();
			}

		});
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);
		// onRefresh reloads from offset 0 with code 1; onLoadMore appends the next page with code
		// 2.
		refreshLayout.setOnRefreshListener(new f_2() {

			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				HomeWorkActivity.this.loadData(2);
			}

			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				HomeWorkActivity.this.loadData(1);
			}

		});
		listView = (PullableListView) findViewById(R.id.pull_refresh_list);
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.view_notice_add, null);
		((TextView) view.findViewById(R.id.line)).setBackgroundColor(0xffeaeaea);
		view.setBackgroundColor(-1);
		// The header takes list position 0, so both click handlers shift the position by one.
		listView.addHeaderView(view);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView adapterview, View view1, int i,
					long l) {
				// Position 0 opens the add screen; any other row passes its Homework2 from items
				// to the detail screen as a Serializable extra.
				if (i == 0) {
					Intent intent = new Intent(HomeWorkActivity.this,
							HomeworkAddActivity.class);
					HomeWorkActivity.this.startActivity(intent);
				} else {
					Intent intent1 = new Intent(HomeWorkActivity.this,
							HomeworkDetailActivity.class);
					intent1.putExtra("entity", (Serializable) items.get(i - 1));
					HomeWorkActivity.this.startActivity(intent1);
				}
			}

		});
		listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView adapterview, View view1, int i,
					long id) {
				// Returning false for the header does not consume the long press, so the header
				// gets no delete dialog.
				if (i == 0)
					return false;
				// the list has a header view, so item positions are shifted by one
				final int position = i - 1;
				selectedNoticeId = ((Homework2) items.get(position)).noticeId;
				ConfirmDialog dialog = new ConfirmDialog(HomeWorkActivity.this);
				dialog.message = getString(R.string.comfirm_delete_item);
				dialog.setPositiveButton(
						getString(R.string.confirm),
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialoginterface,
									int which) {
								// The dialog is dismissed first, and DeleteTask then shows its own
								// loading dialog for the request; position is the final copy
								// captured at long-press time.
								dialoginterface.dismiss();
								(new DeleteTask(HomeWorkActivity.this,
										position)).execute(new String[0]);
							}

						})
						.setNegativeButton(getString(R.string.cancel),
								new android.content.DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialoginterface,
											int which) {
										dialoginterface.dismiss();
									}

								});
				dialog.create().show();
				return true;
			}
		});
		// Code 0 makes getDataTask show the loading dialog and scroll to the top when done.
		loadData(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.homework));
		MobclickAgent.onPause(this);
		// openedFromPush is consumed once, when the screen is left. It is cleared along with
		// pushTargetId, then this screen is replaced by MainActivity.
		if (HmApplication.openedFromPush && isFinishing()) {
			// isFinishing is true only when the screen is being closed, not when it merely goes to
			// the background.
			HmApplication.openedFromPush = false;
			HmApplication.pushTargetId = "";
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.homework));
		MobclickAgent.onResume(this);
		if (refreshOnResume) {
			// The flag is cleared before reloading so a later resume does not reload again.
			refreshOnResume = false;
			loadData(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
