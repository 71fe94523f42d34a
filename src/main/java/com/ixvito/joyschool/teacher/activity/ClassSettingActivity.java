/*
 * Shows the class settings menu for the current class stored in preferences and routes its rows to
 * class info, class creation, joining, and leaving or deleting. refreshClassState reads the class
 * from the local ClassDao and decides whether the user is the class master by comparing the master
 * mobile with the stored mobile. It then sets the quit row text and shows or hides that row
 * through applyStateLayout. Members are synced on a background thread at creation, and onResume
 * starts refreshRunnable on another thread whenever the stored class id has changed. Static
 * helpers let callback classes change the layout and mark that there is no class to choose.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 班级设置
 */
public class ClassSettingActivity extends BaseActivity implements View.OnClickListener {
	/* ui */
	private LinearLayout gradeInfoLayout;
	private LinearLayout addGradeLayout;
	private LinearLayout jointGradeLayout;
	private LinearLayout quitGradeLayout;
	private TextView quitClassText;
	private TextView midLineText;
	
	/* data */
	private int previousClassId;
	int classId; // 当前班级
	String userMobile; // uid (手机号)
	String token;
	private String userRoleCode;	//角色码
	private String className;
	/**
	 * Set only by refreshClassState; chooses the delete-class dialog over the quit-class dialog in
	 * onClick.
	 */
	private boolean isMaster = false;
	/**
	 * Set through markNoClassSelection; decides which toast is shown when no class is selected.
	 */
	boolean hasNoClassSelection = false;

	ClassMemberDao classMemberDao;
	ClassDao classInfoDao;
	
	/**
	 * Both are built at field initialisation with this activity, so they exist before onCreate
	 * runs.
	 */
	Runnable refreshRunnable = new ClassSettingSyncClassRunnable(this);
	Handler refreshHandler = new ClassSettingHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_class_setting);
		
		/* init data */
		classMemberDao = new ClassMemberDao(this);
		classInfoDao = new ClassDao(this);
		// Preference values are read once here; onClick and onResume re-read the class id and name
		// later so that a class switched on another page is seen.
		className = preferenceStore.getClassName();
		userRoleCode = preferenceStore.getRole();
		classId = preferenceStore.getClassId();
		userMobile = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		/* title */
		setTitleText("班级设置");
		setLeftText("");
		setLeftClickListener(new ClassSettingCloseListener(this));
		setRightText(getString(R.string.change_class));
		setRightClickListener(new ClassSettingSelectListener(this));
		
		/* init ui */
		gradeInfoLayout = (LinearLayout) findViewById(R.id.ll_grage_info);
		gradeInfoLayout.setOnClickListener(this);
		addGradeLayout = (LinearLayout) findViewById(R.id.ll_add_grade);
		addGradeLayout.setOnClickListener(this);
		jointGradeLayout = (LinearLayout) findViewById(R.id.ll_joint_grade);
		jointGradeLayout.setOnClickListener(this);
		quitGradeLayout = (LinearLayout) findViewById(R.id.ll_quit_grade);
		quitGradeLayout.setOnClickListener(this);
		quitClassText = (TextView) findViewById(R.id.t_quit_class);
		midLineText = (TextView) findViewById(R.id.line_mid);
		
		/* refresh class */
		refreshClassState();
		
		/* sync members */
		Thread thread = new Thread(new ClassSettingSyncMembersRunnable(this));
		thread.start();
	}
	
	/**
	 * 刷新班级状态
	 * 
	 * 1，获取当前班级教师的身份标记<br>
	 * 2，是否拥有管理员权限<br>
	 * 3，显示正确的按钮状态<br>
	 * 4，管理员身份时延迟处理
	 * 
	 */
	final void refreshClassState() {
		Handler handler;
		
		// A class id of 0 means there is no current class, so state 2 hides the quit row at once
		// without a database read.
		if(classId == 0){
			this.applyStateLayout(2);
		}else{
			ClassInfo classInfo = classInfoDao.findById(classId);
			
			// When the class is not in the local table nothing is changed, and the layout keeps
			// whatever it showed before.
			if(classInfo != null){
				/* 判断是否为建班教师 */
				String uid = classInfo.masterMobile;
				// Role checks use contains, so the stored role string may hold several codes; a
				// user whose role includes 205 but whose mobile differs from the master mobile
				// gets the quit text.
				if (userRoleCode.contains("205") && !uid.equals(userMobile)) {
					/* 非建班教师：显示"退出班级" */
					quitClassText.setText(getString(R.string.quit_class));
					isMaster = false;
				}
				
				// This check runs after the role check, so a user whose mobile matches the master
				// mobile always gets the delete text and isMaster true, whatever the role string
				// holds.
				if (uid.equals(userMobile)) {
					/* 建班教师：显示"删除班级" */
					this.isMaster = true;
					quitClassText.setText(getString(R.string.delete_class));
				}
			
				/* 判断者身份 */
				if (userRoleCode.contains("206")
						|| userRoleCode.contains("207")
						|| userRoleCode.contains("208")
						|| userRoleCode.contains("209")
						|| userRoleCode.contains("210")) {
					/* 延迟处理 */
					handler = new Handler();
					handler.postDelayed(new ClassSettingCheckRunnable(this), 2000L);
					
				} else {
					this.applyStateLayout(1);
				}
			}
		}
	}
	
	/**
	 * 改变状态布局
	 * 
	 * @param state	
	 */
	private void applyStateLayout(final int state) {
		// State 1 shows the quit row and divider and gives the join row the middle background;
		// state 2 hides them and gives the join row the bottom background; any other value changes
		// nothing.
		if(state == 1){
			midLineText.setVisibility(View.VISIBLE);
			quitGradeLayout.setVisibility(View.VISIBLE);
			
			jointGradeLayout.setBackgroundResource(R.drawable.btn_linearlayout_middle);
			// Padding is set again after each background change because setting a background
			// resource replaces the view padding with the drawable's own; 15 dp on each side is
			// converted to pixels for the screen density.
			jointGradeLayout.setPadding(
					AppUtils.dpToPx(this, 15.0F),
					AppUtils.dpToPx(this, 15.0F),
					AppUtils.dpToPx(this, 15.0F),
					AppUtils.dpToPx(this, 15.0F));
		}else if(state == 2){
			midLineText.setVisibility(View.GONE);
			quitGradeLayout.setVisibility(View.GONE);
			
			jointGradeLayout.setBackgroundResource(R.drawable.btn_linearlayout_below);
			jointGradeLayout.setPadding(
					AppUtils.dpToPx(this, 15.0F),
					AppUtils.dpToPx(this, 15.0F),
					AppUtils.dpToPx(this, 15.0F),
					AppUtils.dpToPx(this, 15.0F));
		}
	}
	
	/** 当前班级成员的memberId */
	String currentMemberId;
	
	/**
	 * 获取当前班级成员的memberId
	 * 
	 * @return	当前班级成员的memberId
	 */
	final String getCurrentMemberId() {
		// Looks up the local member row for the stored mobile in the current class; returns null
		// when no row exists, which onClick treats as not being in a class.
		Member member = classMemberDao.findByUidAndClass(userMobile, classId);
		if (member != null) {
			return member.memberId;
		}
		return null;
	}

	/** 供回调改变状态布局 */
	static void updateStateLayout(ClassSettingActivity activity, int state) {
		activity.applyStateLayout(state);
	}

	/** 供回调标记没有可选班级 */
	static void markNoClassSelection(ClassSettingActivity activity) {
		activity.hasNoClassSelection = true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.ll_grage_info:
			// The class id is re-read from preferences; a value of 0 stops here with a toast
			// instead of opening the class info page.
			classId = preferenceStore.getClassId();
			
			if(classId == 0){
				if(hasNoClassSelection){
					ToastUtil.showShort(this, getString(R.string.no_choose_class));
				}else{
					ToastUtil.showShort(this, "您还没加入任何班级，快去加入吧！");
				}
				return;
			}
			
			intent = new Intent(this, ClassInfoActivity.class);
			this.startActivity(intent);
			break;
			
		case R.id.ll_add_grade:
			intent = new Intent(this, AddClassSecondActivity.class);
			/* Args */
			intent.putExtra("ClassTeacher", true);
			this.startActivity(intent);
			break;
			
		case R.id.ll_joint_grade:
			intent = new Intent(this, JoinClassActivity.class);
			this.startActivity(intent);
			break;
			
		case R.id.ll_quit_grade:
			classId = preferenceStore.getClassId();
			className = preferenceStore.getClassName();

			// A master with a current class is offered deletion; everyone else must first have a
			// member id in the local table before the quit dialog opens.
			if (isMaster && classId != 0) {
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.message = getString(R.string.comfirm_detete_class);
				dialog.setPositiveButton(getString(R.string.confirm), new ClassSettingDeleteClassListener(this))
					.setNegativeButton(getString(R.string.cancel), new ClassSettingDialogDismissListener(this));
				dialog.create().show();
			} else {
				currentMemberId = this.getCurrentMemberId();
				if (classId == 0
						|| StringUtil.isBlank(currentMemberId)) {
					if(hasNoClassSelection){
						ToastUtil.showShort(this, getString(R.string.no_choose_class));
					}else{
						ToastUtil.showShort(this, "您还没加入任何班级，快去加入吧！");
					}
					return;
				}
				
				ConfirmDialog dialog = new ConfirmDialog(this);
				// The prompt is built from the confirm_quit_class text, then the class name read
				// above, then the ma text.
				dialog.message = getString(R.string.comfirm_quit_class) + className	+ getString(R.string.ma);
				dialog.setPositiveButton(getString(R.string.confirm), new ClassSettingDeleteConfirmListener(this))
					.setNegativeButton(getString(R.string.cancel), new ClassSettingCancelListener(this));
				dialog.create().show();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* jpush */
		JPushInterface.onPause(this);
		/* umeng */
		MobclickAgent.onPageEnd(getString(R.string.main_setting));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* jpush */
		JPushInterface.onResume(this);
		/* umeng */
		MobclickAgent.onPageStart(getString(R.string.main_setting));
		MobclickAgent.onResume(this);
		
		/* data */
		previousClassId = classId;
		classId = preferenceStore.getClassId();
		
		/* check */
		if(previousClassId != classId){
			Thread thread = new Thread(refreshRunnable);
			thread.start();
		}
	}
}
