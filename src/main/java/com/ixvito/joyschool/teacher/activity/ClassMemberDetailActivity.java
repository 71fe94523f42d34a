/*
 * Shows one class member's details, received as a Member extra, in one of two layouts. Members
 * whose type is 802 or 803 fill the layout held in parentLayout and hide the teacher layout. Every
 * other type does the reverse. Both cases then get a user-type label taken from the member state.
 * Push and analytics hooks are paired between onResume and onPause.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 班级成员详细信息
 */
public class ClassMemberDetailActivity extends BaseActivity {
	/* ui */
	private LinearLayout parentLayout;
	private LinearLayout teacherLayout;
	
	private TextView parentNameText;
	private TextView studentNameText;
	private TextView parentIdentifyText;
	private TextView studentSexText;
	private TextView languageTypeText;
	private TextView mobileText;
	private TextView userTypeText;
	private TextView teacherNameText;
	private TextView subjectText;
	private TextView teacherLanguageTypeText;
	
	/* data */
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_class_member_info);
		/* title */
		setTitleText(getString(R.string.class_member_info));
		setLeftText("");
		setLeftClickListener(new MemberDetailCloseListener(this));
		
		/* init ui */
		parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
		teacherLayout = (LinearLayout) findViewById(R.id.ll_teacher);
		parentNameText = (TextView) findViewById(R.id.t_parent_name);
		studentNameText = (TextView) findViewById(R.id.t_student_name);
		parentIdentifyText = (TextView) findViewById(R.id.t_parent_identify);
		studentSexText = (TextView) findViewById(R.id.t_student_sex);
		languageTypeText = (TextView) findViewById(R.id.t_language_type);
		mobileText = (TextView) findViewById(R.id.t_mobile);
		userTypeText = (TextView) findViewById(R.id.t_user_type);
		teacherNameText = (TextView) findViewById(R.id.t_teacher_name);
		teacherLanguageTypeText = (TextView) findViewById(R.id.t_teacher_language_type);
		subjectText = (TextView) findViewById(R.id.t_subject);
		
		// The member arrives under the "entity" extra; when it is null no view is filled and every
		// text keeps its layout default.
		member = (Member) this.getIntent().getExtras().get("entity");
		if(member != null){
			// Type codes are compared as strings, so only the exact values 802 and 803 select the
			// first layout; a type of 801, for example, goes to the second branch.
			if(member.type.equals("802") || member.type.equals("803")){
				parentLayout.setVisibility(View.VISIBLE);
				teacherLayout.setVisibility(View.GONE);
				
				// Each field is written only when not blank, so an empty or missing value leaves
				// the text the layout already holds instead of clearing it.
				if(!StringUtil.isBlank(member.name)){
					parentNameText.setText(member.name);
				}
				if(!StringUtil.isBlank(member.studentName)){
					studentNameText.setText(member.studentName);
				}
				if(!StringUtil.isBlank(member.relation)){
					// Relation, gender and language are stored as codes and turned into display
					// text through OptionUtils, with this activity as the context.
					parentIdentifyText.setText(OptionUtils.getRoleName(this, member.relation));
				}
				if(!StringUtil.isBlank(member.studentGender)){
					studentSexText.setText(OptionUtils.getGenderText(this, member.studentGender));
				}
				if(!StringUtil.isBlank(member.language)){
					languageTypeText.setText(OptionUtils.getLanguageText(this, member.language));
				}
				if(!StringUtil.isBlank(member.uid)){
					// The member uid is what fills the mobile row.
					mobileText.setText(member.uid);
				}
			}else{
				parentLayout.setVisibility(View.GONE);
				teacherLayout.setVisibility(View.VISIBLE);
				
				if(!StringUtil.isBlank(member.name)){
					teacherNameText.setText(member.name);
				}
				if(!StringUtil.isBlank(member.subject)){
					subjectText.setText(OptionUtils.getSubjectName(this, member.subject));
				}
				if(!StringUtil.isBlank(member.language)){
					teacherLanguageTypeText.setText(OptionUtils.getLanguageText(this, member.language));
				}
			}
			// The user-type label is set for both layouts: state 1500 or 1501 gives the app_user
			// string, and any other state, including 0, gives message_user.
			if(member.state == 1501 || member.state == 1500){
				userTypeText.setText(getString(R.string.app_user));
			}else{
				userTypeText.setText(getString(R.string.message_user));
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		/* jpush */
		JPushInterface.onPause(this);
		/* umeng */
		MobclickAgent.onPageEnd(getString(R.string.class_member_info));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* jpush */
		JPushInterface.onResume(this);
		/* umeng */
		MobclickAgent.onPageStart(getString(R.string.class_member_info));
		MobclickAgent.onResume(this);
	}
}
