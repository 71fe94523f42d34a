/*
 * Shows a pull-to-refresh list of comments for the signed-in user, paging by advancing an offset
 * by pageSize and running one background task per load. onCreate reads credentials from
 * preferenceStore, builds circular portrait image options, registers a broadcast receiver that
 * reloads from offset 0, and adds one of two header layouts chosen by isMaster. loadComments
 * cancels any unfinished task before starting a new one. The static helpers loadPage, startWorker
 * and showComments let the task, handler and listener classes in this package drive the activity.
 * showComments creates the adapter once and later only notifies it, and tapping a comment opens
 * CommentMasterActivity with that comment and its index.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.CommentAdapter;
import com.ixvito.joyschool.teacher.adapter.CommentClickCallback;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Comment;
import com.ixvito.joyschool.teacher.view.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

public class CommentListActivity extends BaseActivity  implements CommentClickCallback  {
	LinearLayout  infoLayout;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	CommentAdapter adapter ;
	private LayoutInflater inflater ;
	private CommentListLoadTask loadTask ;
	
	TextView countText ;
	TextView averageText ;
	TextView nameText ;
	
	 DisplayImageOptions displayOptions  ;
	 SquareImageView portrait ;
	
	
	/**
	 * Offset of the first comment to request; loadComments resets it to 0 or advances it by
	 * pageSize.
	 */
	int pageOffset = 0 ;
	int pageSize = 20 ;
	String studentId ;
	String studentName ;
String schoolId ;
String teacherId ;
	String userId ;
	String token ;
	String className ;
	String subjectName ;
	/**
	 * Handed to the adapter only when the adapter is first built; later showComments calls just
	 * notify the adapter, so the list is never passed in again.
	 */
	ArrayList comments = new ArrayList() ; 
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	

	 Handler  handler = new CommentListHandler( this);
	 
	 
	 /**
	  * currentPage 2 means the next page, e.g. offset 20 becomes 40; any other value, including
	  * the 0 used on start and on refresh broadcasts, restarts at 0.
	  */
	 private void loadComments( int currentPage )
     {
			if(currentPage==2){
				pageOffset=pageOffset+pageSize; 
			}else{
				pageOffset=0; 
			}
			
			// Only one load task is kept: a pending or running one is cancelled with interruption
			// before the replacement starts. A new task object is needed each time because an
			// AsyncTask instance can be executed only once.
			if(loadTask!=null && loadTask.getStatus()!=AsyncTask.Status.FINISHED){
				loadTask.cancel(true);
			}
			loadTask= new CommentListLoadTask(this, currentPage) ;  
			loadTask.execute();	
     }
	 
	 /**
	  * Lets other classes in this package reach the private loadComments.
	  */
	 static void loadPage(CommentListActivity activity, int currentPage) {
			activity.loadComments(currentPage);
	 }
	 
	 // 角色含 206~210 任一编码时返回 true
	 final boolean isMaster(){
			String role = preferenceStore.getRole( );
			// Matched with contains, so a role string holding several codes counts as master if
			// any one of these appears in it.
			if(role.contains("206")
					||role.contains("207")
					||role.contains("208")
					||role.contains("209")
					||role.contains("210")){
				return true ;
			}
			
			return false ;
		}

	 static void startWorker(CommentListActivity activity) {
			// Runs CommentHeaderLoader on a plain new thread instead of the AsyncTask pool; each
			// call starts another thread.
			new Thread(new CommentHeaderLoader(activity)).start();
	 }

	 static void showComments(CommentListActivity activity) {
			// The adapter is built on the first call only, so isMaster and mode 100 are fixed into
			// it then; setting the listener to this activity sends item callbacks to
			// onCommentClick.
			if(activity.adapter==null){
				activity.adapter=new CommentAdapter(activity, activity.comments, activity.isMaster());
				activity.adapter.listener=activity;
				activity.adapter.mode=100;
				activity.listView.setAdapter(activity.adapter);
			}else{
				activity.adapter.notifyDataSetChanged();
			}
	 }

	 @Override
	public final void onCommentClick(Comment entity, int index) {
		// intent is a field inherited from BaseActivity and is reused for each launch. The index
		// goes out as "type": CommentMasterActivity shows the parent header for type 0 and the
		// teacher header for any other value.
		intent=new Intent(this, CommentMasterActivity.class);
		intent.putExtra("type", index); 
		intent.putExtra("comment", entity);
		startActivity(intent);
	}
	  
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_comment_list );
		schoolId=preferenceStore.getMobile();
		teacherId=preferenceStore.getUserId();
		userId=preferenceStore.getMobile();
		token=preferenceStore.getAccessToken();
		
		 // The same placeholder is used while loading, for an empty URI and on failure; images are
		 // drawn as circles, cached in memory and on disk, and decoded as RGB_565, which takes 2
		 // bytes per pixel instead of 4 for ARGB_8888.
		 DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			    builder.showImageOnLoading(R.drawable.bg_member_potrail);
			    builder.showImageForEmptyUri(R.drawable.bg_member_potrail);
			    builder.displayer(new CircleBitmapDisplayer());
			    builder.showImageOnFail(R.drawable.bg_member_potrail);
			    builder.cacheInMemory(true);
			    builder.cacheOnDisk(true);
			    builder.considerExifParams(true);
			    displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
			    
		 
		// Registered here and unregistered in onDestroy; each broadcast with this action reloads
		// from offset 0.
		commentReceiver= new CommentRefreshReceiver();
		  IntentFilter intentFilter = new IntentFilter();
		  intentFilter.addAction("com.ixvito.joyschool.teacher.BroadCast.Comment");
		 registerReceiver(commentReceiver, intentFilter);
		
		setTitleText( "评价列表") ;
		setLeftText( "") ;
		View.OnClickListener listener= new  CommentListCloseListener (this ) ;
		setLeftClickListener( listener);
		
		
		setRightText( "排行榜") ;
		listener= new  CommentRankClickListener (this ) ;
		setRightClickListener( listener);
		
		 
		infoLayout=(LinearLayout) findViewById(R.id.ll_info);	
		refreshLayout=(PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);	
		  refreshLayout.setOnRefreshListener(new  CommentListRefreshListener(  this));
		listView=(PullableListView) findViewById(R.id.pull_refresh_list);	
		 inflater= LayoutInflater.from(this);
		 View headerView =null ;
		 // Only the non-master header has count, average, name and portrait views; for masters
		 // these fields stay null, so any code that fills them has to check the role first.
		 if(isMaster()){
			 headerView=inflater.inflate(R.layout.view_comment_master_head, null);	  
		 }else{
			 headerView=inflater.inflate(R.layout.view_comment_teacher_head, null);	  
			 countText= (TextView) headerView.findViewById(R.id.tv_cs);
			 averageText= (TextView) headerView.findViewById(R.id.tv_avg);
			 nameText= (TextView) headerView.findViewById(R.id.tv_name);
			 portrait  =(SquareImageView) headerView.findViewById(R.id.portrait);
		 }
		  
		 // The header takes list position 0, so the positions the item click listener receives are
		 // one higher than the matching comments index.
		 listView.addHeaderView(headerView) ;
		 listView.setOnItemClickListener(new CommentItemClickListener(this));
		 
		 // 加载评价
		 loadComments(0 ) ;
	}
	
		@Override
	 protected void onDestroy() {
		 super.onDestroy() ;
		 // Pairs with registerReceiver in onCreate; leaving it out leaks the receiver when the
		 // activity is destroyed.
		 unregisterReceiver(commentReceiver);
	 }
		private CommentRefreshReceiver commentReceiver;
		/**
		 * Declared as an inner, non-static class so onReceive can call the activity's private
		 * loadComments.
		 */
		private class CommentRefreshReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {	
			   loadComments(0 ) ;
			}
		}
	 
}
