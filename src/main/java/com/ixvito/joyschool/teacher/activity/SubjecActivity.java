/*
 * Shows the subjects from the subject_type string array in a list and hands taps to
 * SubjectItemClickListener. A result coming back from the screen it opens is passed on to this
 * activity's caller.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.ClassNameAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubjecActivity extends BaseActivity {

	private ListView listView;
	private ClassNameAdapter adapter;
	List subjects;
	String selectedSubject;
	/**
	 * Only request code 1 answered with result code 1 is forwarded: the same code and data go to
	 * the caller and this screen closes, so the choice passes straight through. Any other result
	 * leaves the list open.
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

		setContentView(R.layout.view_base_list);

		setTitleText(getString(R.string.subject));

		setLeftText("");
		setLeftClickListener(new SubjectBackClickListener(this));

		String[] subjectArray = getResources().getStringArray(R.array.subject_type);
		// Copied into an ArrayList so the list given to the adapter can grow or shrink, which the
		// fixed-size Arrays.asList view cannot.
		subjects = new ArrayList<String>(Arrays.asList(subjectArray));
		listView = (ListView) findViewById(R.id.list);
		adapter = new ClassNameAdapter(this, subjects);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubjectItemClickListener(this));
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
