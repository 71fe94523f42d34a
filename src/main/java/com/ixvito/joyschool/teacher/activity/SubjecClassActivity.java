/*
 * Lists classes for a subject in a list whose adapter is built on the classes field, with
 * SubjectClassLoadTask doing the loading and a dialog for adding an entry. The class id, mobile
 * number and access token are read from preferences before the first load starts.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.ClassNameAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.view.ConfirmDialog2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SubjecClassActivity extends BaseActivity {

	private ListView listView;
	ClassNameAdapter adapter;
	ArrayList classes = new ArrayList();
	String selectedSubject;
	int classId; // 当前班级, sent as class_id
	String accessToken; // uid (手机号)
	String userId; // access_token
	private SubjectClassLoadTask loadTask;
	/**
	 * At most one load runs at a time: an unfinished earlier task is cancelled, with interruption
	 * allowed, before a new one with the given type starts.
	 */
	void loadClasses(int type){
		if(loadTask!=null&&loadTask.getStatus()!=AsyncTask.Status.FINISHED){
			loadTask.cancel(true);
		}
		
		loadTask = new SubjectClassLoadTask(this, type);
		loadTask.execute();
	}
	/**
	 * The View parameter fits an onClick attribute in the layout; confirm and cancel each go to
	 * their own listener.
	 */
	public void addSubject(View v) {
		ConfirmDialog2 editDialog = new ConfirmDialog2(this);
		editDialog
		.setPositiveButton(getString(R.string.confirm), new SubjectClassEditListener(this))
		.setNegativeButton(getString(R.string.cancel), new SubjectClassCancelListener(this));
		
		editDialog.create().show();
		
	}
	
	public void back(View v){
		finish();
	}
	/**
	 * Same forwarding as the subject list: request code 1 with result code 1 passes the data up
	 * and closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode ==1){
			setResult(1, data);
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_rallcall_subject);
		classId = preferenceStore.getClassId();
		accessToken = preferenceStore.getMobile();
		userId = preferenceStore.getAccessToken();

		listView = (ListView) findViewById(R.id.list);
		adapter = new ClassNameAdapter(this, classes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubjectClassItemClickListener(this));
		
		// Type 0 is the first load, started only once the list and adapter are in place.
		loadClasses(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.subject));
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.subject));
		MobclickAgent.onResume(this);
	}
}
