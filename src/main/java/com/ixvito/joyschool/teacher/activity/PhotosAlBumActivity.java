/*
 * Lists the current class's albums in a pull-to-refresh grid, loaded page by page through
 * AlbumLoadTask into `albums`, which the adapter shares. The grid has one cell more than there are
 * albums. That extra cell at index `albums.size()` opens PhotosAddActivity for a result, while an
 * album cell opens PhotoPicturesActivity, and a long press on an album asks to delete it. The grid
 * reloads from offset 0 when the stored class changes, when the static `refreshAlbums` flag is
 * set, after a successful add, and through a registered broadcast receiver.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableGridView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.AlbumAdapter;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.AlbumDao;
import com.ixvito.joyschool.teacher.model.Album;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PhotosAlBumActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	
	PullToRefreshLayout refreshLayout; 
	
	PullableGridView gridView;
	
	AlbumDao database;
	
	/**
	 * The class the shown albums belong to; onResume compares it with the stored class to decide
	 * whether to reload.
	 */
	private int classId;

	int currentClassId; // 当前班级
	String userId; // uid (手机号)
	String token;
	
	int pageSize = 20;
	
	int offset = 0;
	
	/**
	 * Saved for the load task by each loadAlbums call.
	 */
	int position;
	
	AlbumAdapter adapter;
	
	ArrayList albums = new ArrayList();
	Set albumIds = new HashSet();
	
	/**
	 * Static, so any code can ask for a reload; onResume acts on it once and clears it.
	 */
	public static boolean refreshAlbums = false;
	
	private AlbumLoadTask loadTask;
	
	final void loadAlbums(int action, int actionMode, int position) {
		// Example: from 0, two calls with action 2 give offsets 20 then 40, and any other action
		// resets to 0. `actionMode` is passed to the task unchanged.
		if (action == 2) {
			offset += pageSize;
			
		} else {
			offset = 0;
		}
		
		this.position = position;
		
		// Cancels a load that is still pending or running, so that only the newest load started
		// here stays active.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		loadTask = new AlbumLoadTask(this, action, actionMode);
		loadTask.execute();
	}
	
	/**
	 * Creates the grid adapter on first use, afterwards only refreshes it.
	 */
	void showAlbums() {
		// The adapter is attached the first time albums are shown; later calls only notify it,
		// since it reads the same `albums` list.
		if (adapter == null) {
			adapter = new AlbumAdapter(this, albums);
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onAlbumAction(false, position);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The extra cell past the last album is the add cell. A long press there does nothing, but
		// it is still consumed.
		if (position != albums.size()) {
			onAlbumAction(true, position);
		}
		return true;
	}
	
	/**
	 * Handles a click on an album cell.
	 * @param longFlag true for a long click (asks to delete the album), false for a single click
	 * @param position position of the clicked cell
	 */
	private void onAlbumAction(boolean longFlag, int position) {
		if (longFlag) {
			// photoCount is a string parsed as an int, e.g. "3" picks the with-photos warning and
			// "0" the plain one; text that is not a number throws.
			String message = Integer.parseInt(((Album)albums.get(position)).photoCount) > 0 ? 
					getString(R.string.confirm_delete_album_with_photo) :
						getString(R.string.confirm_delete_album);
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.message = message;
			// Confirming runs AlbumAddConfirmListener with the pressed position, and cancelling
			// runs PhotosAlbumDismissListener.
			dialog.setNegativeButton(getString(R.string.cancel), new PhotosAlbumDismissListener(this)).setPositiveButton(getString(R.string.confirm), new AlbumAddConfirmListener(this, position));
			dialog.create().show();
			
		} else {
			if (position == albums.size()) {
				 intent = new Intent(this, PhotosAddActivity.class);
				 startActivityForResult(intent, 0);
				
			} else {
				intent = new Intent(this, PhotoPicturesActivity.class);
				intent.putExtra("album", (Serializable)albums.get(position));
				startActivity(intent);
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 0 is PhotosAddActivity. Result 1 with data reloads, and action 3 resets the
		// offset to 0.
		if (requestCode == 0) {
			if (resultCode == 1) {
				if (data != null) {
					loadAlbums(3, 2, 0); 
				}
				
			}
			
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentClassId = preferenceStore.getClassId();
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		setContentView(R.layout.view_album);
		
		database = new AlbumDao(this);
		
		classId = currentClassId;
		
		/**
		 * Register BroadcastReceiver
		 */
		refreshReceiver = new PhotosRefreshReceiver(this);
		IntentFilter i_filter = new IntentFilter();
		// The receiver registered here is unregistered in onDestroy; without that, the activity
		// would stay registered after it is destroyed.
		i_filter.addAction("com.ixvito.joyschool.teacher.BroadCast.Album");
		// Register
		registerReceiver(refreshReceiver, i_filter);
		
		setTitleText(getString(R.string.main_photo)); 
		
		setLeftText(""); 
		setLeftClickListener(new PhotosAlbumBackListener(this)); 
		
		setRightText(getString(R.string.change_class)); 
		setRightClickListener(new SelectClassClickListener(this)); 
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_layout); 
		refreshLayout.setOnRefreshListener(new PhotosAlbumRefreshListener(this)); 
		
		gridView = (PullableGridView) findViewById(R.id.pull_refresh_grid); 
		// A transparent selector removes the default pressed highlight on grid cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this); 
		gridView.setOnItemLongClickListener(this); 
		
		loadAlbums(0, 0, 0);
		
	}
	
	
	
	Handler handler = new PhotosAlbumHandler(this);
	
	private PhotosRefreshReceiver refreshReceiver;
	

	
	@Override
	protected void onPause() {
		super.onPause();
		
		/**
         * Release the statistics API in the onPause() method,
         *     which collects data of the current page.
         */
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.main_photo));
		MobclickAgent.onPause(this);
		
		// The flag is cleared before it is acted on, so it triggers at most one jump back to
		// MainActivity, when the screen is left; a screen opened from here keeps it.
		if (HmApplication.openedFromPush && isFinishing()) {
			HmApplication.openedFromPush = false;
			HmApplication.pushTargetId = ""; 
			startActivity(new Intent(this, MainActivity.class)); 
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
			finish(); 
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		/******************************************
         * Call the statistics API in the onResume() method,
         *     which collects data of the current page.
         *****************************************/
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.main_photo));
        MobclickAgent.onResume(this);
        
        
        // With an empty stored class name, the title set in onCreate is kept.
        if (!preferenceStore.getClassName().equals("")) {
        	setTitleText(preferenceStore.getClassName());
		}
		
		currentClassId = preferenceStore.getClassId();
		// A class switch made on another screen shows up here and triggers a reload from offset 0.
		// If `refreshAlbums` is also set, the second loadAlbums cancels the first.
		if (currentClassId != classId) {
			classId = currentClassId;
			loadAlbums(0, 0, 0); 
		}
		
		
		 
		if (refreshAlbums) {
			loadAlbums(0, 0, 0); 
			refreshAlbums = false;
		}
		
		
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
}
