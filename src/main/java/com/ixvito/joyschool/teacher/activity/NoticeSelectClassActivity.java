/*
 * Lets the teacher pick the classes a notice is sent to. onCreate notes whether it came from a
 * preview, holding a NoticeEntity2, or from a detail screen, holding a notice id. It also records
 * whether an attachment path was passed, binds the grid to classList and starts
 * NoticeSelectClassLoadTask. The send button collects the checked class ids and starts
 * NoticeSendTask only when at least one is picked.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.SelectClassAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.NoticeEntity2;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

//选择班级
public class NoticeSelectClassActivity extends BaseActivity implements
		OnClickListener {
	private Button sendButton;
	String tag;
	private GridView classGrid;
	ArrayList classList = new ArrayList();
	SelectClassAdapter adapter;
	int noticeId;
	String attachPath = null;
	/**
	 * 1 when an attach_path extra was passed, else 0.
	 */
	int hasAttach = 0;
	NoticeEntity2 notice;
	ArrayList selectedClassIds;
	String schoolCode;
	String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_notice_select_class);
		schoolCode = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		setTitleText(getString(R.string.notice_select_class));
		setLeftText("");
		setLeftClickListener(new NoticeSelectClassCloseListener(this));
		sendButton = (Button) findViewById(R.id.b_send);
		sendButton.setOnClickListener(this);
		classGrid = (GridView) findViewById(R.id.select_class);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		tag = extras.getString("tag");
		attachPath = extras.getString("attach_path");
		if (tag.equals("noticePreview")) {
			notice = (NoticeEntity2) extras.getSerializable("notice");
		} else if (tag.equals("noticeDetail")) {
			noticeId = extras.getInt("notice_id");
		}
		if (attachPath != null)
			hasAttach = 1;
		// classList is handed to the adapter empty, and the load task is started right after with
		// this activity.
		adapter = new SelectClassAdapter(this, classList, preferenceStore.getLanguage());
		classGrid.setAdapter(adapter);
		new NoticeSelectClassLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_send:
			selectedClassIds = new ArrayList();
			// checkedMap is keyed by grid position and holds null for an unchecked cell; with
			// three cells and {0: 12, 2: 40}, the ids collected are [12, 40].
			HashMap map = adapter.checkedMap;
			for (int i = 0; i < adapter.getCount(); i++) {
				if (map.get(i) != null)
					selectedClassIds.add((Integer) map.get(i));
			}
			// With nothing checked, a toast asks for a class and no task runs.
			if(selectedClassIds.size() > 0){
				new NoticeSendTask(this).execute();
			}else{
				ToastUtil.showShort(this, getString(R.string.select_send_class));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.notice_select_class));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.notice_select_class));
		MobclickAgent.onResume(this);
	}

}
