/*
 * Lets the user edit a class received as a ClassInfo extra. School dates are set through date
 * picker dialogs, grade and class master through pages started for a result, and the class name
 * through a text field limited to 16 characters. onCreate fills the views from the ClassInfo and
 * keeps the master mobile in masterId. onClick opens the pickers, and onActivityResult writes the
 * picked values back. onCheckedChanged records in stayClassFlag whether the creating teacher stays
 * in the class, and changing the master is refused unless the stored mobile equals masterId.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.model.Announcement;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 修改班级信息Activity
 */
public class ClassUpdateInfoActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/* UI */
	private TextView schoolNameText;
	TextView startSchoolText;
	TextView endSchoolText;
	TextView gradeText;
	EditText classNameEdit;
	TextView masterNameText;
	TextView masterMobileText;
	private CheckBox stayClassCheckBox;
	private LinearLayout stayClassLayout;

	String roleCode;
	int classState;
	int classRole;
	ClassInfo classInfo;
	ClassDao dataHelper;
	String gradeCode;
	String gradeName;
	/**
	 * 0 when the stay box is checked and 1 when it is unchecked; starts at 1.
	 */
	int stayClassFlag = 1;
	/**
	 * Master mobile taken from the ClassInfo at creation; onClick compares it with userMobile
	 * before allowing a new master to be chosen.
	 */
	String masterId;
	String schoolName;
	String classCode;
	int classId; // 当前班级
	String userMobile; // uid (手机号)
	String token;

	/**
	 * Separate listeners for the start and end pickers, handed to the dialogs built in
	 * onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);
	private DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);

	/**
	 * Activity result callback
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* 班级选择 */
		if (requestCode == 0 && resultCode == 0) {
			gradeName = data.getExtras().getString("grade_name");
			gradeText.setText(gradeName);
		}
		/* 班主任选择 */
		if (requestCode == 1 && resultCode == 1) {
			// Request 1 pairs with the teacher page; the returned Announcement carries the teacher
			// name in body and the mobile in title.
			Announcement teacherInfo = (Announcement) data.getSerializableExtra("teacher");
			masterNameText.setText(teacherInfo.body);
			masterMobileText.setText(teacherInfo.title);
			// Picking a teacher whose mobile differs from the current user shows the stay-class
			// option.
			if(!teacherInfo.title.equals(userMobile)){
				stayClassLayout.setVisibility(View.VISIBLE);
				
			}
		}
	}

	/**
	 * 勾选状态变化Listener
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.c_stay_class:
			if(isChecked){
				/* 0:建班教师继续留在班级 */
				stayClassFlag = 0;
			}else{
				/* 1:建班教师退出班级 */
				stayClassFlag =1;
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/* 起始时间 */
		case R.id.t_start_school:
			// Dialog ids 1 and 2 are the ones onCreateDialog tells apart: id 1 uses the start text
			// and start listener, and any other id uses the end ones.
			showDialog(1);
			break;
		/* 终止时间 */
		case R.id.t_end_school:
			showDialog(2);
			break;
		/* 年级班级选择 */
		case R.id.t_grade:
			intent = new Intent(this, GetClassActivity.class);
			// The grade text currently shown is passed along in the grade_name extra.
			intent.putExtra("grade_name", gradeText.getText().toString());
			this.startActivityForResult(intent, 0);
			break;
		/* 班主任 */
		case R.id.t_master_name:
			// Only the current master may choose a new one; anyone else gets a toast and no page
			// opens.
			if(!masterId.equals(userMobile)){
				ToastUtil.showLong(this, getString(R.string.only_master_teacher_can_update));
				return;
			}
			intent = new Intent(this, GetTeacherActivity.class);
			this.startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_setting_classinfo_update);
		/* init data */
		dataHelper = new ClassDao(this);
		// roleCode holds the stored language value and is later compared with 1100 and 1101 to
		// choose how the grade is shown.
		roleCode = preferenceStore.getLanguage();
		classId = preferenceStore.getClassId();
		userMobile = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		/* title */
		setTitleText(getString(R.string.update_class_infomation));
		setLeftText("");
		setLeftClickListener(new ClassUpdateCloseListener(this));
		setRightText(getString(R.string.submit));
		setRightClickListener(new ClassUpdateSaveListener(this));
		/* 初始化ui */
		schoolNameText = (TextView) findViewById(R.id.t_school_name);
		startSchoolText = (TextView) findViewById(R.id.t_start_school);
		startSchoolText.setOnClickListener(this);
		endSchoolText = (TextView) findViewById(R.id.t_end_school);
		endSchoolText.setOnClickListener(this);
		gradeText = (TextView) findViewById(R.id.t_grade);
		gradeText.setOnClickListener(this);
		classNameEdit = (EditText) findViewById(R.id.e_class);
		/* 限制班级名称输入长度 */
		StringUtil.setMaxLength(this, classNameEdit, 16, getString(R.string.more_than_max_length));
		masterNameText = (TextView) findViewById(R.id.t_master_name);
		masterNameText.setOnClickListener(this);
		masterMobileText = (TextView) findViewById(R.id.t_master_mobile);
		stayClassCheckBox = (CheckBox) findViewById(R.id.c_stay_class);
		stayClassCheckBox.setOnCheckedChangeListener(this);
		stayClassLayout = (LinearLayout) findViewById(R.id.ll_stay_class);
		
		classInfo = (ClassInfo) this.getIntent().getExtras().get("class_info");
		if(classInfo != null){
			/* 学校名称：只读 */
			schoolNameText.setText(classInfo.schoolName);
			/* 学校：开始和终止时间 */
			startSchoolText.setText(classInfo.startDate.split(" ")[0]);
			endSchoolText.setText(classInfo.endDate.split(" ")[0]);
			/* 班级 */
			if(roleCode.equals("1101") && StringUtil.containsChinese(classInfo.grade) ){
				String liGradeCode = OptionUtils.getLocationCode(this, classInfo.grade, "1100");
				gradeText.setText(OptionUtils.getLocationName(this, liGradeCode, roleCode));
				
			}else if(roleCode.equals("1100") && !StringUtil.containsChinese(classInfo.grade)){
				String gaoGradeCode = OptionUtils.getLocationCode(this, classInfo.grade, "1101");
				gradeText.setText(OptionUtils.getLocationName(this, gaoGradeCode, roleCode));
				
			}else{
				gradeText.setText(classInfo.grade);
			}
			classNameEdit.setText(classInfo.className);
			// Places the cursor after the last character of the class name.
			classNameEdit.setSelection(classNameEdit.getText().toString().length());
			masterNameText.setText(classInfo.masterName);
			masterMobileText.setText(classInfo.masterMobile);
			masterId = classInfo.masterMobile;
		}
	}

	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker is seeded from the date shown in the matching text view, parsed as
		// yyyy-MM-dd; activity-managed dialogs are created once per id and then reused, so this
		// runs on the first showDialog call for each id.
		String strDate;
		if (id == 1) {
			strDate = startSchoolText.getText().toString();
		} else {
			strDate = endSchoolText.getText().toString();
		}

		Calendar calender = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calender.setTime(date);

		// Calendar months are zero-based, as DatePickerDialog expects, so the month passes through
		// unchanged; Calendar.DATE is the day of the month.
		return (id == 1) ? new DatePickerDialog(this, startDateListener,
				calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
				calender.get(Calendar.DATE)) : new DatePickerDialog(this,
				endDateListener, calender.get(Calendar.YEAR),
				calender.get(Calendar.MONTH), calender.get(Calendar.DATE));
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* jpush */
		JPushInterface.onPause(this);
		/* umeng */
		MobclickAgent.onPageEnd(getString(R.string.update_class_infomation));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* jpush */
		JPushInterface.onResume(this);
		/* umeng */
		MobclickAgent.onPageStart(getString(R.string.update_class_infomation));
		MobclickAgent.onResume(this);
	}
}
