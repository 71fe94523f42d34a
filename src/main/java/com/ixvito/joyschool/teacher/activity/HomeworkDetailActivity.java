/*
 * Shows one homework notice, passed in as a serialized Homework2 under the "entity" extra: date,
 * subject, first text body, first attachment, target classes and reply statistics. onCreate parses
 * the notice's JSON arrays through ResourceJsonParser, fills the views and starts
 * HomeworkListTask, and showReplies binds or refreshes the replies grid. Clicks on the header rows
 * collapse or expand their grids. The download button starts FileDownloadTask with the attachment
 * fields set in onCreate, and the check button opens HomeworkCheckActivity for the same notice.
 * The downloading flag, cleared by resetDownloading, changes what the back key does.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.ClassNameAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Attachment;
import com.ixvito.joyschool.teacher.model.Expression;
import com.ixvito.joyschool.teacher.model.Homework2;
import com.ixvito.joyschool.teacher.parse.ResourceJsonParser;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.view.MyGridview;
import com.ixvito.joyschool.teacher.view.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业详情
 *
 */
public class HomeworkDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleView;
	
	private TextView subjectView;
	
	private TextView contentView;
	
	private TextView attachView;
	
	private TextView attachSizeView;
	
	private TextView classView;
	
	private TextView replyView;
	
	private TextView infoNumberView;
	
	private Button downloadButton;
	
	private Button checkButton;
	
	private RelativeLayout attachLayout;
	
	private RelativeLayout infoLayout;
	
	private LinearLayout classLayout;
	
	private LinearLayout replyLayout;
	
	private LinearLayout unreplyLayout;
	
	private MyGridview classGrid;
	
	ClassNameAdapter replyAdapter;
	
	MyGridview replyGrid;

	/** 作业对象 */
	private Homework2 homework;
	
	/**
	 * Target classes parsed from homework.classidArray; their count is also what classView
	 * displays.
	 */
	private List classes;
	
	private List contents;
	
	private List attachments;
	
	List replies = new ArrayList();
	
	/** 后台加载的异步任务 */
	private HomeworkListTask loadTask;
	
	boolean listVisible = true;
	
	/** 是否正在下载附件 */
	boolean downloading = false;
		
	ProgressWheel progressWheel;
		
	
	/**
	 * Url, name and size of the first parsed attachment; they are only assigned when parsing
	 * yields at least one attachment, and onClick hands them to the download task as they are.
	 */
	private String attachUrl;
	
	private String attachName;
	
	private String attachSize;
	
	/** 作业通知ID */
	String noticeId;

	String userId; // uid (手机号)
	String token;
	int classId;

	/**
	 * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
	 * minimum size first; the view must be a TextView or the cast fails.
	 */
	private void setDrawableRight(View view, int s) {
        Drawable drawable = getResources().getDrawable(s);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView)view).setCompoundDrawables(null, null, drawable, null);
	}
	
	/** 首次加载时创建回复适配器，之后只刷新列表 */
	static void showReplies(HomeworkDetailActivity activity, List list) {
		// On the first call the given list becomes the adapter's data; later calls ignore the
		// argument and only notify, so callers must keep changing the list they passed first.
		if (activity.replyAdapter == null) {
			activity.replyAdapter = new ClassNameAdapter(activity, list, "homework_reply");
			activity.replyGrid.setAdapter(activity.replyAdapter);
		} else {
			activity.replyAdapter.notifyDataSetChanged();
		}
	}
	
	static void resetDownloading(HomeworkDetailActivity activity) {
		activity.downloading = false;
	}
	
	@Override
	public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_attach_download:
        	FileDownloadTask downloadTask = new FileDownloadTask(this, attachUrl, attachName, attachSize);
			downloadTask.execute();
			downloading = true;
        	break;
        // Each header row toggles its grid and flips the arrow: down when collapsed, up when
        // expanded.
        case R.id.ll_class:
        	if (classGrid.getVisibility() == View.VISIBLE) {
	        	setDrawableRight(classView, R.drawable.homework_line_accessory_down);
	    		classGrid.setVisibility(View.GONE);
        	} else {
	        	setDrawableRight(classView, R.drawable.homework_line_accessory_up);
	    		classGrid.setVisibility(View.VISIBLE);
        	}
        	break;
        case R.id.ll_reply:
        	if (unreplyLayout.getVisibility() == View.VISIBLE) {
	        	setDrawableRight(replyView, R.drawable.homework_line_accessory_down);
	    		unreplyLayout.setVisibility(View.GONE);
        	} else {
	        	setDrawableRight(replyView, R.drawable.homework_line_accessory_up);
	    		unreplyLayout.setVisibility(View.VISIBLE);
        	}
        	break;
        case R.id.btn_check_homework:
            intent = new Intent(this, HomeworkCheckActivity.class);
    		// HomeworkCheckActivity reads this key in its onCreate, so the two names must match.
    		intent.putExtra("notice_id", noticeId);
            startActivity(intent);
        	break;
        }
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		classId = preferenceStore.getClassId();
		setContentView(R.layout.view_homework_detail);

		Bundle extras = this.getIntent().getExtras();
		homework = (Homework2) extras.getSerializable("entity");
		
		setTitleText(getString(R.string.homework));
		setLeftText("");
		setLeftClickListener(new HomeworkDetailBackListener(this));
		
		titleView = (TextView) findViewById(R.id.tv_title);
		subjectView = (TextView) findViewById(R.id.tv_subject);
		contentView = (TextView) findViewById(R.id.tv_content);
		attachView = (TextView) findViewById(R.id.tv_attach);
		attachSizeView = (TextView) findViewById(R.id.tv_attach_size);
		classView = (TextView) findViewById(R.id.tv_class);
		replyView = (TextView) findViewById(R.id.tv_reply);
		infoNumberView = (TextView) findViewById(R.id.tv_homework_info_number);
		
		downloadButton = (Button) findViewById(R.id.btn_attach_download);
		attachLayout = (RelativeLayout) findViewById(R.id.rl_attach);
		classLayout = (LinearLayout) findViewById(R.id.ll_class);
		replyLayout = (LinearLayout) findViewById(R.id.ll_reply);
		infoLayout = (RelativeLayout) findViewById(R.id.rl_homework_info);
		replyGrid = (MyGridview) findViewById(R.id.gv_reply);
		classGrid = (MyGridview) findViewById(R.id.gv_class);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_bar);
		checkButton = (Button) findViewById(R.id.btn_check_homework);
		unreplyLayout = (LinearLayout) findViewById(R.id.ll_unreply);

		downloadButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		replyLayout.setOnClickListener(this);
	
		// With no entity extra the screen keeps its layout defaults and no load task starts.
		if (homework != null) {
			noticeId = homework.noticeId;
			
			classes = ResourceJsonParser.parseClassInfos(homework.classidArray);
			contents = ResourceJsonParser.parseNoticeTexts(homework.bodyArray);
			
			titleView.setText(DateUtils2.formatChineseDateWithWeekday(homework.createTime));
			subjectView.setText(homework.subjectName);
			
			if (contents != null && contents.size() > 0) {
				Expression expression = (Expression) contents.get(0);
				// Only the first parsed text item is shown, indented with six spaces; any further
				// items are not displayed.
				contentView.setText("      " + expression.url);
			}
			
			// An attachFlag of "0" hides the attachment row; any other value shows it, even when
			// parsing then yields no attachment.
			if (homework.attachFlag.equals("0")) {
				attachLayout.setVisibility(View.GONE);
			} else {
				attachLayout.setVisibility(View.VISIBLE);
				
				attachments = ResourceJsonParser.parseAttachments(homework.attachArray, false);
				if (attachments != null && attachments.size() > 0) {
					Attachment attach = (Attachment) attachments.get(0);
					attachName = attach.fileName;
					attachUrl = attach.url;
					attachSize = attach.fileSize;
					
					attachView.setText(attachName);
					// fileSize must be a decimal byte count, because Long.parseLong throws on
					// anything else; FileUtils turns it into readable text shown in parentheses.
					attachSizeView.setText("(" + FileUtils.formatFileSize(Long.parseLong(attachSize)) + ")");
					
					Drawable drawable = getResources().getDrawable(R.drawable.icon_notice_file);
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					attachView.setCompoundDrawables(drawable, null, null, null);
				}
			}
			
			if (classes != null && classes.size() > 0) {
				classGrid.setAdapter(new ClassNameAdapter(this, classes));
			}
			
			// Only notices of type "506" show the submission count row.
			if (homework.noticeType.equals("506")) {
				infoLayout.setVisibility(View.VISIBLE);
				infoNumberView.setText(homework.submitCount);
			} else {
				infoLayout.setVisibility(View.GONE);
			}

			//统计
			replyView.setText(homework.replyStat);
			// Displays the class count with the 个 suffix, e.g. three parsed classes show as "3个".
			classView.setText(classes.size() + "个");
			
			if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
				loadTask.cancel(true);
			}
			loadTask = new HomeworkListTask(this);
			loadTask.execute();
		}

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while downloading shows the progress wheel, clears the flags and returns false
			// without finishing; otherwise it finishes and reports the key handled.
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
	
}
