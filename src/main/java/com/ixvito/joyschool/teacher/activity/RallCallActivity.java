/*
 * Shows a pull-to-refresh list of roll-call records, loaded in pages of pageSize, plus a pop-up
 * filter list of subjects. onCreate reads the user, token and class from preferenceStore, then
 * loads the first page and the subject list. loadData is the single entry point for paging and
 * keeps only the newest RallCallLoadTask. Each resume compares the stored class id with lastTerm,
 * so a class switched through changeClass clears the filters, items and keyword and reloads both
 * lists.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.RollcallListAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.AppUtils;

import java.util.ArrayList;

public class RallCallActivity extends BaseActivity {
	
		private PullableListView listView;
		private LayoutInflater inflater;
		PullToRefreshLayout refreshLayout;
	  /**
	   * Read from the "tag" extra, with 0 when it is absent; 1 adds the notice header above the
	   * list, which is what RallCallAddActivity.onCliclList sends.
	   */
	  int mode;
	  RollcallListAdapter adapter;
	  TextView filterText;
	  View filterView;
	  PopupWindow filterPopup;
	  ListView filterList;
	  /**
	   * Index of the first record requested; it moves forward by pageSize only when more records
	   * are loaded.
	   */
	  int pageOffset = 0;
	  int pageSize = 20;
	  ArrayList items = new ArrayList();
	  boolean loading = false;
	  String keyword = "";
	  ArrayList filterItems = new ArrayList();
		private RallCallLoadTask loadTask;
		private int lastTerm;
		String userId;
		String token;
		int classId;
		int currentTerm;
	   
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.view_rallcall);
			userId = preferenceStore.getMobile();
			token = preferenceStore.getAccessToken();
			classId = preferenceStore.getClassId();
			currentTerm = classId;
			lastTerm = currentTerm;
			mode = getIntent().getIntExtra("tag",0);
			
			refreshLayout = ((PullToRefreshLayout) findViewById(R.id.pull_refresh_layout));
			refreshLayout.setOnRefreshListener(new RallCallRefreshListener(this));
			
			listView = ((PullableListView)findViewById(R.id.pull_refresh_list));
			inflater = LayoutInflater.from(this);
			View noticeView = inflater.inflate(R.layout.view_notice_add, null);
			if(mode==1){
				listView.addHeaderView(noticeView);
			}

			adapter=new RollcallListAdapter(this, items, mode);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new RallCallItemClickListener(this));
			listView.setOnItemLongClickListener(new RallCallItemLongClickListener(this));
			
			filterText = ((TextView) findViewById(R.id.tv_filter));
			filterText.setOnClickListener(new RallCallTagClickListener(this));
			
			loadData(0);
			new RallCallSubjectLoadTask(this).execute();
    }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 3) {
			if (resultCode == 3) {
				loadData(3);
			}
		}
	}

  /**
   * Process 2 means the next page: the offset goes 0, 20, 40 with the default page size. Any other
   * value, such as 0 at start or 3 after a result, starts again from offset 0.
   */
  void loadData(int process) {
		if (process == 2) {
			this.pageOffset += this.pageSize;
		} else {
			this.pageOffset = 0;
		}
		// An AsyncTask can be executed only once, so a new task is always built. A task that is
		// still pending or running is first cancelled with interruption, so only the newest
		// request's task is kept.
		if ((this.loadTask == null) || (this.loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
			this.loadTask = new RallCallLoadTask(this,process);
		} else {
			this.loadTask.cancel(true);
			this.loadTask = new RallCallLoadTask(this,process);
		}
		this.loadTask.execute(new String[0]);
	}

  // Shows the filter list as a drop-down below the given view, creating it on first use.
  void showFilterPopup(View view) {
		// The view, list and adapter are built once and reused, so later calls only show the same
		// popup again.
		if (filterPopup == null) {
			filterView = ((LayoutInflater) getSystemService("layout_inflater"))
					.inflate(R.layout.view_rallcall_filter, null);
			filterList = (ListView) filterView.findViewById(R.id.list);
			RallCallFilterAdapter filterAdapter = new RallCallFilterAdapter(this);
			filterList.setAdapter(filterAdapter);
			// -2 is WRAP_CONTENT, so the popup sizes itself to the filter list for both width and
			// height.
			filterPopup = new PopupWindow(filterView, -2, -2, false);
		}
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(true);
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		// The x offset moves the popup left of the anchor's left edge by half of 130dp, converted
		// to pixels.
		filterPopup.showAsDropDown(view, -AppUtils.dpToPx(this, 130.0F) / 2, 0);
		// Both listeners are set again on every show, so each show uses a fresh instance bound to
		// this activity.
		filterPopup.setOnDismissListener(new RallCallPopupDismissListener(this));
		filterList.setOnItemClickListener(new RallCallSubjectItemClickListener(this));
	}

  void resetPage() {
		pageOffset = 0;
	}
  
  public void back(View v) {
	    finish();
	}
  
  public void changeClass(View v) {
		 Intent intent = new Intent(this,SelectClassActivity.class);
		intent.putExtra("key", "score");
		startActivity(intent);
	}
  @Override
  protected void onResume() {
  	super.onResume();
  	
  	currentTerm = preferenceStore.getClassId();
  	// Only a changed class triggers a reload; returning with the same class keeps the list and the
  	// page offset as they were.
  	if (currentTerm != lastTerm) {
  		lastTerm = currentTerm;
  		classId = currentTerm;
  		filterItems.clear();
  		new RallCallSubjectLoadTask(this).execute();
  		items.clear();
  		keyword = "";
  		loadData(0);
  	}
  }
}
