/*
 * Shows a paged pull-to-refresh comment list for one comment handed over by CommentListActivity.
 * onCreate reads the "type" and "comment" extras, copies several fields of the comment into
 * display fields, and chooses a parent header for type 0 or a teacher header otherwise. Loading
 * uses the same cancel-then-start pattern as the list screen, with CommentMasterTask doing the
 * fetch. showComments creates the adapter once in the mode given by type, and the static helpers
 * let the task, handler and listeners in this package call back into the activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.CommentAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Comment;
import com.ixvito.joyschool.teacher.view.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

public class CommentMasterActivity extends BaseActivity    {
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	CommentAdapter adapter ;
	private LayoutInflater inflater ;
	private CommentMasterTask loadTask ;
	
	TextView countText ;
	TextView averageText ;
	TextView nameText ;
	private TextView parentText;
	
	 DisplayImageOptions displayOptions  ;
	 SquareImageView portrait ;
	 
	int pageOffset = 0 ;
	int pageSize = 20 ;
	/**
	 * Filled from the comment's classId in onCreate; stays 0 when no comment is passed.
	 */
	int commentCount = 0 ;
	String className ;
	private String subject;
	private String targetName  ;
	private String parentName  ;
	String studentName  ;
	String subjectName;
	String schoolId ;
	String studentId ;
	String userId; 
	String token ;
	String sessionId ;
	String commentTitle = null;
	/**
	 * Read from the "type" extra, which CommentListActivity fills with the clicked row's index; it
	 * chooses both the header layout and the adapter mode.
	 */
	int type ;
	private Comment comment ;
	ArrayList<Comment> comments = new ArrayList<Comment>() ; 
	 
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	

	 Handler  handler = new CommentMasterHandler( this);
	 
	 private void loadComments( int currentPage )
     {
			// 2 moves to the next page, e.g. offset 0 becomes 20; any other value restarts at 0.
			if(currentPage==2){
				pageOffset=pageOffset+pageSize; 
			}else{
				pageOffset=0; 
			}
			
			// A pending or running task is cancelled before a new one starts, since an AsyncTask
			// instance can be executed only once.
			if(loadTask!=null && loadTask.getStatus()!=AsyncTask.Status.FINISHED){
				loadTask.cancel(true);
			}
			loadTask= new CommentMasterTask(this, currentPage) ;  
			loadTask.execute();	
     }
	 
	 static void loadPage(CommentMasterActivity activity, int currentPage) {
			activity.loadComments(currentPage);
	 }
	 
	 static void startWorker(CommentMasterActivity activity) {
			// Each call starts a new thread for CommentMasterLoadRunnable.
			new Thread(new CommentMasterLoadRunnable(activity)).start();
	 }
	 
	 static void showComments(CommentMasterActivity activity) {
			if(activity.adapter==null){
				// Built once with the master flag false. mode gets the int value of type at this
				// point, so later changes to type do not reach the adapter.
				activity.adapter=new CommentAdapter(activity, activity.comments, false);
				activity.adapter.mode=activity.type;
				activity.listView.setAdapter(activity.adapter);
			}else{
				activity.adapter.notifyDataSetChanged();
			}
	 }
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_comment_list );
		userId=preferenceStore.getUserId();
		token=preferenceStore.getAccessToken();
		sessionId=preferenceStore.getMobile();
		
		 DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			    builder.showImageOnLoading(R.drawable.bg_member_potrail);
			    builder.showImageForEmptyUri(R.drawable.bg_member_potrail);
			    builder.displayer(new CircleBitmapDisplayer());
			    builder.showImageOnFail(R.drawable.bg_member_potrail);
			    builder.cacheInMemory(true);
			    builder.cacheOnDisk(true);
			    builder.considerExifParams(true);
			    displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
			    
	 // getExtras() returns null for an intent without extras, so this screen must be started with
	 // a bundle; getInt returns 0 if "type" is absent, which selects the parent header.
	 type = getIntent().getExtras().getInt("type"); 
	 comment = ( Comment)getIntent().getExtras().getSerializable("comment");
		
	 // With no comment, parentName stays null and the header reads "null对老师的评价".
	 if(comment !=null){
		 
		 commentTitle=comment.targetUser;
		 commentCount= comment.classId;
		 studentName= comment.fromMember;
		 targetName= comment.targetName;
		 parentName= comment.parentName;
		 subject= comment.subject;
	 }
		 
		
		setTitleText( "评价列表") ;
		setLeftText( "") ;
		View.OnClickListener listener= new  CommentMasterCloseListener (this ) ;
		setLeftClickListener( listener);
		  
		refreshLayout=(PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);	
		  refreshLayout.setOnRefreshListener(new  CommentMasterRefreshListener(  this));
		listView=(PullableListView) findViewById(R.id.pull_refresh_list);	
		 inflater= LayoutInflater.from(this);
		 View headerView =null ;
		

		 // Type 0 gets the parent header, whose text is set once here. Any other type gets the
		 // teacher header, and its count, average, name and portrait views are stored for later
		 // code to fill.
		 if(type == 0){
			 headerView=inflater.inflate(R.layout.view_comment_master_item_head, null);	  
			 parentText=(TextView) headerView.findViewById(R.id.tv_parent);
			 parentText.setText(parentName+"对老师的评价");
		 }else{
			 headerView=inflater.inflate(R.layout.view_comment_teacher_head, null);	  
			 countText= (TextView) headerView.findViewById(R.id.tv_cs);
			 averageText= (TextView) headerView.findViewById(R.id.tv_avg);
			 nameText= (TextView) headerView.findViewById(R.id.tv_name);
			 portrait  =(SquareImageView) headerView.findViewById(R.id.portrait);
		 }
		  
		 // Added before showComments calls setAdapter; on older Android versions ListView requires
		 // headers to be added before the adapter is set.
		 listView.addHeaderView(headerView) ;
		 listView.setOnItemClickListener(new CommentMasterItemClickListener(this));
		 
		 // 加载评价
		 loadComments(0 ) ;
	}
	
		 
}
