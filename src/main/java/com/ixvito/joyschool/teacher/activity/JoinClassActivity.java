/*
 * Lists classes the teacher can join in a grid and opens JoinInfoShowActivity for a chosen class.
 * The adapter is built once over the classes list, and JoinClassTask is started with this
 * activity. Picking a class that is already joined or pending shows a toast. Otherwise the class
 * is sent as a serialized extra, and a result of 1 from that screen closes this one with the same
 * result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.JoinClassAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 加入班级
 */
public class JoinClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gridview;

	JoinClassAdapter adapter;
	ArrayList classes = new ArrayList();
	private String accuont;

	int tag;
	String userId; // uid (手机号)
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_setting_join_class);
		accuont = preferenceStore.getLanguage();
		tag = preferenceStore.getOrgId();
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		setTitleText(getString(R.string.joint_class));
		setLeftText("");
		setLeftClickListener(new JoinClassCloseListener(this));
		gridview = (GridView) findViewById(R.id.join_grade);
		gridview.setOnItemClickListener(this);
		// The adapter holds the classes list itself, so changes to that list show in the grid once
		// the adapter is notified.
		adapter = new JoinClassAdapter(this, classes, accuont);
		gridview.setAdapter(adapter);
		JoinClassTask task = new JoinClassTask(JoinClassActivity.this);
		task.execute();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A joinedCount above zero or a pending request both give the same toast; a negative
		// joinedCount falls through both branches and does nothing.
		if (((ClassInfo) classes.get(position)).joinedCount > 0) {
			ToastUtil.showShort(this, this.getString(R.string.already_add));
		} else if (((ClassInfo) classes.get(position)).joinedCount == 0) {

			if (((ClassInfo) classes.get(position)).pendingCount > 0) {
				ToastUtil.showShort(this, this.getString(R.string.already_add));
			} else {
				intent = new Intent(this, JoinInfoShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("class_info", (Serializable) classes.get(position));
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// A result of 1 from the info screen is passed on to this screen's caller before
			// finishing, so that result closes both screens.
			if (resultCode == 1) {
				setResult(1);
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.joint_class));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.joint_class));
		MobclickAgent.onResume(this);
	}

}
