/*
 * Shows the details of the ClassInfo passed as the "class_info" extra and offers a join action in
 * the title bar. onCreate fills the read-only fields. The right button's JoinInfoSubmitListener
 * and the left button's JoinInfoCloseListener both receive this activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 加入班级资料显示
 */
public class JoinInfoShowActivity extends BaseActivity{

	private TextView t_school_name;
	private TextView t_school_year;
	private TextView t_grade;
	private TextView t_class;
	private TextView t_master_name;

	private ClassInfo classinfo;
	int classId;
	String userId; // uid (手机号)
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_setting_join_class_info);
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();

		setTitleText(getString(R.string.class_infomation_set));
		setLeftText("");
		setLeftClickListener(new JoinInfoCloseListener(this));
		setRightText(getString(R.string.join));
		setRightClickListener(new JoinInfoSubmitListener(this));

		t_class = (TextView) findViewById(R.id.t_class);
		t_grade = (TextView) findViewById(R.id.t_grade);
		t_master_name = (TextView) findViewById(R.id.t_master_name);
		t_school_name = (TextView) findViewById(R.id.t_school_name);
		t_school_year = (TextView) findViewById(R.id.t_school_year);

		classinfo = (ClassInfo) getIntent().getExtras().getSerializable("class_info");
		// Without class info the fields stay empty and classId stays 0.
		if (classinfo != null) {
			classId = classinfo.classId;
			t_school_name.setText(classinfo.schoolName);
			// Only the part before the first space of each date is kept: a start of "A B" and an
			// end of "C D" show as "A-C", and a date with no space is used whole.
			String[] startTime = classinfo.startDate.split(" ");
			String[] endTime = classinfo.endDate.split(" ");
			t_school_year.setText(startTime[0] + "-" + endTime[0]);
			t_grade.setText(classinfo.grade);
			t_class.setText(classinfo.className);
			t_master_name.setText(classinfo.masterName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Start and end use the same page name so analytics can pair them.
		MobclickAgent.onPageEnd(getString(R.string.class_infomation_set));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.class_infomation_set));
		MobclickAgent.onResume(this);
	}

}
