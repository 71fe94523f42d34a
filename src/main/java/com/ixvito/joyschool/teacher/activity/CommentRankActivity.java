/*
 * Shows a paged pull-to-refresh ranking list loaded by CommentRankTask, using the org id, access
 * token and mobile value read from preferenceStore. loadRank cancels any unfinished task and
 * starts a new one. loadPage and showRank let the task and listeners drive the screen, and
 * showRank builds the adapter over rankList once and afterwards only notifies it.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.CommentRankAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;

import java.util.ArrayList;

public class CommentRankActivity extends BaseActivity {
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	CommentRankAdapter adapter ;
	private CommentRankTask loadTask ;
	
	int pageOffset = 0 ;
	int pageSize = 20 ;
	int maxItems = 100 ;
	int schoolId ;
	String token ;
	String sessionId ;
	/**
	 * Created in onCreate before the first load; the adapter is built over this same reference on
	 * the first showRank call.
	 */
	ArrayList rankList ; 

	 
	private void loadRank( int currentPage )
     {
			// currentPage 2 moves on one page, e.g. offset 40 becomes 60; any other value starts
			// again at 0.
			if(currentPage==2){
				pageOffset=pageOffset+pageSize; 
			}else{
				pageOffset=0; 
			}
			
			// A pending or running task is cancelled, and a new instance is made because an
			// AsyncTask runs only once.
			if(loadTask!=null && loadTask.getStatus()!=AsyncTask.Status.FINISHED){
				loadTask.cancel(true);
			}
			loadTask= new CommentRankTask(this, currentPage) ;  
			loadTask.execute();	
     }
	
	static void loadPage(CommentRankActivity activity, int currentPage) {
			activity.loadRank(currentPage);
	}
	
	static void showRank(CommentRankActivity activity) {
			if(activity.adapter==null){
				activity.adapter=new CommentRankAdapter(activity, activity.rankList);
				activity.listView.setAdapter(activity.adapter);
			}else{
				activity.adapter.notifyDataSetChanged();
			}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_comment_rank );
		schoolId=preferenceStore.getOrgId();
		token=preferenceStore.getAccessToken();
		sessionId=preferenceStore.getMobile();
		
	 
		setTitleText( "排行榜") ;
		setLeftText( "") ;
		View.OnClickListener listener= new  CommentRankCloseListener (this ) ;
		setLeftClickListener( listener);
		
		 rankList= new ArrayList();
		refreshLayout=(PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);	
		  refreshLayout.setOnRefreshListener(new  CommentRankRefreshListener(  this));
		listView=(PullableListView) findViewById(R.id.pull_refresh_list);	
		 // 加载数据
		 loadRank(0 ) ;
	}
	
}
