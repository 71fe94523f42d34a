/*
 * Lets the user pick classes from a grid for a notice. The title bar gets a close action on the
 * left and a 确定 confirm action on the right. The layout's bottom button bar is hidden. The grid
 * adapter is bound to the still-empty classList together with the language preference value, and
 * CheckClassTask is started last, once the adapter is attached.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.SelectClassAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CheckClassActivity extends BaseActivity {

	private GridView classGrid;
	private LinearLayout buttonBar;

	

	SelectClassAdapter classAdapter;
	ArrayList classList = new ArrayList();
	private String gradeCode;
	ArrayList selectedClasses;
	String userId; // uid (手机号)
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_notice_select_class);
		
		gradeCode = preferenceStore.getLanguage();
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		setTitleText(getString(R.string.notice_select_class));
		setLeftText("");
		setLeftClickListener(new CloseClickListener(this));
		
		setRightText("确定");
		setRightClickListener(new ConfirmSelectionListener(this)); 
		
		buttonBar = (LinearLayout) findViewById(R.id.ll_button);
		// The bottom button bar is hidden, so selection is confirmed only through the title bar's
		// right action.
		buttonBar.setVisibility(View.GONE);
 
		classGrid = (GridView) findViewById(R.id.select_class);
		classAdapter = new SelectClassAdapter(this, classList, gradeCode);
		classGrid.setAdapter(classAdapter);

		new CheckClassTask(this).execute();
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
