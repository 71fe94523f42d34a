/*
 * Lists the notices of the class chosen in preferences in a pull-to-refresh list. NoticeLoadTask
 * loads them in pages of 20, and a header row sits at the top for writing a new notice. A locally
 * saved draft, built from NoticeStore records, can sit at index 0 of the list. onResume detects a
 * class change by comparing the preference class id with lastClassId. It also reads the static
 * needsRefresh and pendingReload flags, through which other code asks for the draft to be rebuilt
 * or the list reloaded. Results from the compose and detail screens trigger a fresh load. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ixvito.joyschool.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.NoticeAdapter;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.MessageTagDao;
import com.ixvito.joyschool.teacher.database.NoticeDao;
import com.ixvito.joyschool.teacher.database.NoticeStore;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 */
@SuppressLint("InflateParams")
public class NoticeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	NoticeAdapter adapter;
	private LayoutInflater inflater;
	
	String classId;
	private NoticeRefreshReceiver noticeReceiver;
	/**
	 * Both flags are read and cleared in onResume, so a request made while this screen is hidden
	 * takes effect the next time it shows.
	 */
	public static boolean needsRefresh = false;
	public static boolean pendingReload = false;
	private MessageTagDao readStatusStore;
	/**
	 * The class id the list was last built for. onResume compares it with the preference value to
	 * detect a class switch.
	 */
	private int lastClassId;
	int selectedClassId;
	String accessKey;
	String secretKey;
	String uid;
	int lastSelected;
	
	private NoticeLoadTask loadTask;
	
	/**
	 * Adapter positions are shifted by the header row: list position p maps to index p-1. Index 0
	 * may hold the draft entry.
	 */
	List notices = new ArrayList<NoticeEntity>();
	
	int selectedIndex;
	
	/**
	 * Mode 2 advances the offset by one page and any other mode resets it. For example, 0 then 2
	 * then 2 gives offsets 0, 20 and 40.
	 */
	int offset = 0;
	int pageSize = 20;
	
	void loadNotices(int mode) {
		// 2 为加载更多，其它从头加载
		if( mode == 2 ){
			offset+=pageSize;
		}
		else{
			offset=0;
		}
		if( loadTask != null ){
			// An unfinished load is cancelled before the new one starts. A cancelled AsyncTask
			// does not deliver onPostExecute, so an older page cannot land after a newer request.
			if( loadTask.getStatus() != AsyncTask.Status.FINISHED ){
				loadTask.cancel(true);
			}
		}
		loadTask = new NoticeLoadTask(this, mode);
		loadTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the compose screen and 1 is the detail screen. When a draft edit ends
		// with result 2, every stored part of this class's draft is deleted and row 0 is dropped.
		// This relies on the draft being at index 0.
		if (requestCode == 2 && resultCode == 2) {
			if( HmApplication.isDraftEdit ){
				HmApplication.isDraftEdit = false;
				noticeStore.deleteNoticeFreeTextByClass(selectedClassId);
				noticeStore.deleteNoticeMain(selectedClassId);
				noticeStore.deleteNoticeBodyByClass(selectedClassId);
				noticeStore.deleteNoticeOptionsByClass(selectedClassId);
				notices.remove(0);
				adapter.notifyDataSetChanged();
				pendingNotice = null;
				savedNotice = null;
			}
			loadNotices(0);
		}
		else if( requestCode == 2 && resultCode == 1 ){
			loadNotices(0);
		}
		else if( requestCode == 1 && resultCode == 1 ){
			loadNotices(0);
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedClassId = preferenceStore.getClassId();
		// accessKey and uid both hold the mobile number, and secretKey holds the access token.
		accessKey = preferenceStore.getMobile();
		secretKey = preferenceStore.getAccessToken();
		uid = preferenceStore.getMobile();

		setContentView(R.layout.view_notice);
		classStore = new NoticeDao(this);
		noticeStore = new NoticeStore(this);
		readStatusStore = new MessageTagDao( this );
		lastClassId = selectedClassId;
		// classId is taken from getLanguage() and falls back to "1100" when blank.
		classId = preferenceStore.getLanguage();
		if (StringUtil.isBlank(classId)) {
			classId = "1100";
		}

		noticeReceiver = new NoticeRefreshReceiver(this);
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixvito.joyschool.teacher.BroadCast.Notice");
		this.registerReceiver(noticeReceiver, intentFilter);
		
		// Head
		setTitleText(getString(R.string.main_notice));
		setLeftText("");
		setLeftClickListener(new BackClickListener(this));
		setRightText(getString(R.string.change_class));
		setRightClickListener(new NoticeSendClickListener(this));
		
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.pull_refresh_layout);
		refreshLayout.setOnRefreshListener(new NoticeRefreshListener ( this ) );
		
		listView = (PullableListView)findViewById(R.id.pull_refresh_list);
		
		inflater = LayoutInflater.from(this);
		
		View view = inflater.inflate(R.layout.view_notice_add, null);
		
		// The header must be added before setAdapter; on older Android versions adding it
		// afterwards throws. The header takes list position 0.
		listView.addHeaderView(view);
		
		adapter = new NoticeAdapter(this, notices);
		listView.setAdapter( adapter );
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		loadNotices(0);
		
		

		// The draft comes from the class's main record. A matching body record supplies the title
		// and subtitle and sets draftFlag to 1. If there is no body record, the entry keeps the
		// flag read from the store.
		pendingNotice = noticeStore.getNoticeMain(selectedClassId);

		savedNotice = noticeStore.getNoticeBody(selectedClassId);

		if (pendingNotice != null) {
			if (savedNotice != null) {
				pendingNotice.title = savedNotice.title;
				pendingNotice.subtitle = savedNotice.subtitle;
				pendingNotice.draftFlag = 1;
			}
			notices.add(pendingNotice);
		}
		
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.noticeReceiver );
	}



	Intent intent;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if( position == 0 ){
			// Position 0 is the header. Composing needs a selected class, and a class id of 0
			// means none is chosen.
			if (selectedClassId != 0) {
				intent = new Intent(this, NoticeAddActivity.class);
				startActivityForResult(intent, 2);
			} else {
				ToastUtil.showShort(this, getString(R.string.no_choose_class));
			}
		}
		else if( (position-1) == notices.size() ){
			
		}
		else{
			// Any other row maps to notices[position-1]. A position one past the last notice
			// matches the earlier branch and does nothing.
			NoticeEntity entity = (NoticeEntity)notices.get(position-1);
			if( entity.draftFlag == 1 ){
				// The shared draft parts on HmApplication are cleared, so the editor starts from
				// the passed draft alone.
				HmApplication.bodyEntity=null;
				HmApplication.freeEntity=null;
				HmApplication.optionEntities=null;
				intent = new Intent(this, NoticeAddActivity.class);
				intent.putExtra("notice", (NoticeEntity)notices.get(position-1));
				startActivityForResult(intent, 2);
			}
			else{
				// The detail screen opens with request code 1, so a result of 1 from it reloads
				// the list in onActivityResult.
				intent = new Intent(this, NoticeDetailActivity.class);
				intent.putExtra("notice_id", entity.noticeId);
				intent.putExtra("notice_tag", entity.replied);
				intent.putExtra("notice_type", entity.noticeType);
				startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Any row except the header offers deletion. The raw list position, which still includes
		// the header offset, is handed to NoticeDeleteListener.
		if( position != 0 ){
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.message = 	this.getString(R.string.comfirm_delete_item);
			dialog.setPositiveButton(getString(R.string.confirm),
			new NoticeDeleteListener(this, position)
			).setNegativeButton(getString(R.string.cancel), new DismissClickListener2( this ) );
			dialog.create().show();
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	
	StudentDetail savedNotice;
	NoticeEntity pendingNotice;

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.main_notice)); // 统计页面
		MobclickAgent.onResume(this);
		if( !preferenceStore.getClassName().equals("") ){
			setTitleText(preferenceStore.getClassName());
		}
		selectedClassId = preferenceStore.getClassId();
		// 切换班级
		if( selectedClassId != lastClassId ){
			lastClassId = selectedClassId;
			savedNotice = null;
			pendingNotice = null;
			pendingNotice = noticeStore.getNoticeMain(selectedClassId);
			savedNotice = noticeStore.getNoticeBody(selectedClassId);
			if (pendingNotice != null) {
				if (savedNotice != null) {
					pendingNotice.title = savedNotice.title;
					pendingNotice.subtitle = savedNotice.subtitle;
					pendingNotice.draftFlag = 1;
				}
				notices.add(pendingNotice);
			}
			loadNotices(0);
		}
		
		//需要刷新
		if( needsRefresh ){
			pendingNotice = noticeStore.getNoticeMain(selectedClassId);
			savedNotice = noticeStore.getNoticeBody(selectedClassId);
			if (pendingNotice != null) {
				if (savedNotice != null) {
					pendingNotice.title = savedNotice.title;
					pendingNotice.subtitle = savedNotice.subtitle;
					pendingNotice.draftFlag = 1;
				}
				// The rebuilt draft replaces row 0 when that row is already a draft; otherwise it
				// is inserted in front. For example, [A,B] becomes [D,A,B], while [oldD,A] becomes
				// [D,A].
				if( notices != null && notices.size() > 0 ){
					if( (((NoticeEntity)notices.get( 0 )).draftFlag) == 0 ){
						notices.add(0, pendingNotice);
					}
					else{
						notices.remove(0);
						notices.add(0, pendingNotice);
					}
				}
				else{
					notices.add(pendingNotice);
				}
			}
			adapter.notifyDataSetChanged();
			needsRefresh = false;
		}
		//重新加载
		if( pendingReload ){
			pendingReload = false;
			// Mode 3 resets the offset to 0 like mode 0, but it reaches the task as a distinct
			// mode.
			loadNotices(3);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.main_notice));
		MobclickAgent.onPause(this);
		// Each pause removes the stored "notice" tag for this class and user from MessageTagDao.
		readStatusStore.deleteTag(selectedClassId, uid, "notice");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	NoticeDao classStore;
	
	NoticeStore noticeStore;
}
