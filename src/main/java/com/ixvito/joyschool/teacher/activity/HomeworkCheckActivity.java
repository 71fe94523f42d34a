/*
 * Shows the members for one homework notice and lets the teacher open their attachments. onCreate
 * reads the notice id from the "notice_id" extra, finds the views and starts
 * HomeworkMemberLoadTask. showMembers then binds or refreshes the list over the shared items list.
 * Tapping an attachment opens a local copy if one exists; otherwise it starts
 * HomeworkFileDownloadTask and sets the downloading flag, which resetDownloading clears and the
 * back key checks.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.AttachListener;
import com.ixvito.joyschool.teacher.adapter.HomeworkCheckAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Attachment;
import com.ixvito.joyschool.teacher.util.Constants;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查作业
 *
 */
public class HomeworkCheckActivity extends BaseActivity implements AttachListener {
	

	
	HomeworkCheckAdapter adapter;
	
	List items = new ArrayList();
	
	ListView listView;
	
	String noticeId;

	String accessToken; // uid (手机号)
	String userId; // access token
	int classId;
	
	boolean listVisible = true;
	
	/** 是否正在下载附件 */
	boolean downloading = false;
	

	ProgressWheel progressWheel;
	
	/** 后台加载的异步任务 */
	private HomeworkMemberLoadTask loadTask;
	
	/** 首次加载时创建适配器，之后只刷新列表 */
	static void showMembers(HomeworkCheckActivity activity) {
		// The adapter wraps the items list itself, so later calls only need to notify it after
		// that same list has been changed.
		if (activity.adapter == null) {
			activity.adapter = new HomeworkCheckAdapter(activity, activity.items);
			activity.adapter.listener = activity;
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
	
	static void resetDownloading(HomeworkCheckActivity activity) {
		activity.downloading = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accessToken = preferenceStore.getMobile();
		userId = preferenceStore.getAccessToken();
		classId = preferenceStore.getClassId();
		setContentView(R.layout.view_homework_check);
		
		setTitleText("检查作业");
		setLeftText("");
		setLeftClickListener(new HomeworkCheckBackListener(this));

		noticeId = getIntent().getExtras().getString("notice_id");
		progressWheel = (ProgressWheel) findViewById(R.id.progress_bar);
		listView = (ListView) findViewById(R.id.list);
		
		// Only one load task runs at a time: an unfinished earlier task is cancelled before a new
		// one starts.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		loadTask = new HomeworkMemberLoadTask(this);
		loadTask.execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a download is marked as running, back does not close the screen: it shows the
			// progress wheel, clears both flags and returns false.
			if (downloading) {
				progressWheel.setVisibility(View.VISIBLE);
				downloading = false;
				listVisible = false;
			} else {				
				finish();
				result = true;
			}
		}
		return result;
	}
	

	@Override
	public final void onAttachClick(Attachment attachment) {
		// The file name is appended directly, so attachDir must end with a path separator for the
		// file to land inside that directory.
		String path = Constants.attachDir + attachment.fileName;
		File file = new File(path);
		
		if (file.exists()) {
			FileUtils.openFile(this, path);
		} else {
			HomeworkFileDownloadTask downloadTask = new HomeworkFileDownloadTask(this, attachment.url, attachment.fileName, attachment.fileSize);
			downloadTask.execute();
			downloading = true;
		}
	}


}
