/*
 * Shows the photos of one album in a pull-to-refresh grid and lets the user view, upload and
 * delete them. Photos are fetched page by page through LoadPhotosTask, with `offset` moving in
 * steps of `pageSize`, into the `photos` list that the grid adapter shares. A tap opens
 * PhotoShowActivity on that list. A long press switches edit mode, which shows the delete button
 * whose confirm dialog leads to DeletePhotosTask. Results from request 1 (one pending path) or 12
 * (an "images" list) are queued in `uploadPaths` and sent with UploadPhotosTask while the progress
 * wheel spins.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableGridView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.PhotoAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Album;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.ixvito.joyschool.teacher.view.OptionPopupWindow;
import com.ixvito.joyschool.teacher.view.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoPicturesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	private PullableGridView gridView;
	
	PullToRefreshLayout refreshLayout; 
	
	Button deleteButton;
	
	ProgressWheel progressWheel;
	TextView picCountView;
	
	/**
	 * Page step: each "next page" load moves `offset` forward by this many photos.
	 */
	int pageSize = 21;
	
	/**
	 * Index of the first photo to request; loadPhotos resets it to 0 for every mode except 2.
	 */
	int offset = 0;
	
	PhotoAdapter adapter;
	
	/**
	 * The same list instance is given to PhotoAdapter and passed whole to PhotoShowActivity, so
	 * its contents drive both the grid and the viewer.
	 */
	ArrayList photos = new ArrayList();
	
	int albumId;

	String uid; // 手机号
	String accessToken;
	int classId; // 当前班级
	
	/**
	 * Set before request 1 starts, and cleared in onActivityResult whether the result is OK or
	 * not, so a stale path is never uploaded twice.
	 */
	String pendingPhotoPath = null;
	
	/**
	 * Rebuilt from the adapter's selection on every deleteSelectedPhotos call.
	 */
	ArrayList selectedIds = new ArrayList();
	
	OptionPopupWindow popupWindow;
	
	private Album album;
	
	private LoadPhotosTask loadTask;
	
	boolean editMode = false;
	
	/**
	 * Starts true; onKeyDown sets it to false when back is pressed while the upload wheel is
	 * visible, instead of closing the screen.
	 */
	boolean uploading = true;
	
	/**
	 * Paths are only appended here, never removed, so each new upload run is built on every path
	 * queued so far.
	 */
	ArrayList uploadPaths = new ArrayList();
	
	/**
	 * Set to the full queue size when an upload starts, e.g. 2 queued paths plus 3 picked images
	 * gives 5.
	 */
	int uploadCount = 0;
	
	/**
	 * Loads a page of photos; mode 2 loads the next page, any other mode starts over.
	 */
	void loadPhotos(int actionMode) {
		// Example: from offset 0, two mode-2 calls give 21 then 42, and any other mode goes back
		// to 0.
		if (actionMode == 2) {
			offset += pageSize;
			
		} else {
			offset = 0;
		}
		
		// Cancels a load that is still pending or running, so that only the newest load started
		// here stays active.
		if (loadTask != null && 
				loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		loadTask = new LoadPhotosTask(this, actionMode);
		loadTask.execute();
	}
	
	/**
	 * Collects the selected photos and deletes them, or tells the user that nothing is selected.
	 */
	void deleteSelectedPhotos() {
		// Flips the mode, so calling this while in edit mode also turns the adapter's edit state
		// off.
		if (editMode) {
			editMode = false;
		} else {
			editMode = true;
		}
		adapter.setEditable(editMode);
		
		selectedIds.clear();
		// The adapter's map is keyed by grid position and holds photo ids as values, e.g. {2→105,
		// 5→230} gives selectedIds [105, 230]; positions without an entry are skipped.
		HashMap selected = adapter.selectedPhotos;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (selected.get(i) != null) {
				selectedIds.add((Integer) selected.get(Integer.valueOf(i)));
			}
		}
		deleteButton.setVisibility(View.GONE);
		
		// With nothing selected, no request is made and only a toast is shown.
		if (selectedIds.size() > 0) {
			new DeletePhotosTask(this).execute();
		} else {
			ToastUtil.showShort(this, getString(R.string.not_select_picture));
		}
	}
	
	/**
	 * Created once with the activity and used for the upload picker menu.
	 */
	View.OnClickListener clickListener = new PickerMenuClickListener(this);
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 1 returns a single photo written to `pendingPhotoPath`. Only an OK result with a
		// path queues it; any other result just drops the path.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (pendingPhotoPath != null) {
					progressWheel.setVisibility(View.VISIBLE);
					progressWheel.spin();
					picCountView.setVisibility(View.VISIBLE);
					
					uploadPaths.add(pendingPhotoPath);
					pendingPhotoPath = null;
					uploadCount = uploadPaths.size();
					UploadPhotosTask task = new UploadPhotosTask(this, uploadPaths);
					task.execute();
					
				}
				
			} else {
				pendingPhotoPath = null;
				
			}
			
		} else if (requestCode == 12) {
			// Request 12 counts as success only when the result code is also 12; the picked paths
			// come in the "images" string list extra.
			if (resultCode == 12) {
				progressWheel.setVisibility(View.VISIBLE);
				progressWheel.spin();
				picCountView.setVisibility(View.VISIBLE);
				
				uploadPaths.addAll(data.getStringArrayListExtra("images"));
				uploadCount = uploadPaths.size();
				UploadPhotosTask task = new UploadPhotosTask(this, uploadPaths);
				task.execute();
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.message = getString(R.string.confirm_delete_photo);
			// Confirming runs DeleteConfirmListener, and cancelling runs DismissDialogListener5.
			dialog.setPositiveButton(getString(R.string.confirm), new DeleteConfirmListener(this)).setNegativeButton(getString(R.string.cancel), new DismissDialogListener5(this));
			dialog.create().show();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The mobile number, token and class id are read from preferences before any loading
		// starts.
		uid = preferenceStore.getMobile();
		accessToken = preferenceStore.getAccessToken();
		classId = preferenceStore.getClassId();
		setContentView(R.layout.view_album_photo);
		
		album = (Album) getIntent().getSerializableExtra("album");
		// Without an "album" extra, the title is not set and `albumId` stays 0.
		if (album != null) {
			setTitleText(album.name);
			albumId = album.albumId;
		}
		
		
		setLeftText(""); 
		setLeftClickListener(new BackClickListener2(this)); 
		
		setRightText(getString(R.string.upload_photo)); 
		setRightClickListener(new ShowPickerClickListener(this)); 
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);
		refreshLayout.setOnRefreshListener(new RefreshLoadListener(this));
		
		gridView = (PullableGridView) findViewById(R.id.pull_refresh_grid);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		
		adapter = new PhotoAdapter(this, photos);
		gridView.setAdapter(adapter);
		
		// The first load uses mode 0, so it always starts at offset 0.
		loadPhotos(0);
		
		progressWheel = (ProgressWheel) findViewById(R.id.progress_bar);
		picCountView = (TextView) findViewById(R.id.pic_count);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// `intent` is a field inherited from BaseActivity; the viewer gets the whole list plus the
		// tapped index.
		intent = new Intent(this, PhotoShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", photos);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press toggles edit mode and clears any selection either way. The delete button is
		// visible only while editing, and returning true consumes the event so no item click
		// follows.
		if (editMode) {
			editMode = false;
			adapter.selectedPhotos.clear();
			adapter.setEditable(editMode);
			deleteButton.setVisibility(View.GONE);
		} else {
			editMode = true;
			adapter.selectedPhotos.clear();
			adapter.setEditable(editMode);
			
			deleteButton.setVisibility(View.VISIBLE);
		}
		
		return true;
	}
	
	Handler handler = new PhotoHandler(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves edit mode. Otherwise, if an upload is in progress it only clears
		// `uploading` and stays open; if not, it finishes. Returning true stops the default back
		// handling in all three cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editMode) {
				editMode = false;
				adapter.selectedPhotos.clear();
				adapter.setEditable(editMode);
				
				deleteButton.setVisibility(View.GONE);
			} else {
				if (progressWheel.getVisibility() == View.VISIBLE) {
					uploading = false;
				} else {
					finish();
				}
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		/******************************************
         * Release the statistics API in the onPause() method,
         *     which collects data of the current page.
         *****************************************/
		JPushInterface.onPause(this);
		// The page name must match the one given to onPageStart in onResume so the page time is
		// paired.
		MobclickAgent.onPageEnd(getString(R.string.photo));
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		/******************************************
         * Call the statistics API in the onResume() method,
         *     which collects data of the current page.
         *****************************************/
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.photo));
		MobclickAgent.onResume(this);
		
		
	}
	
}
