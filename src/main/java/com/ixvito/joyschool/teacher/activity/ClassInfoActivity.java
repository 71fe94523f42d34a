/*
 * Shows the current class's details from the local ClassDao: school, school year, grade, class
 * name, master and region. It also starts ClassCodeTask for the class code. All loading and the
 * edit check run in onResume, so the screen refreshes each time it comes back into view. With
 * class id 0 it shows a no-class toast and finishes. A child answering request 1 with result 1
 * makes this screen report 1 to its caller and close.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.city.CityRegion;
import com.ixvito.joyschool.teacher.city.CityRegionUtil;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ClassInfoActivity extends BaseActivity {
	
	private TextView schoolNameText;
	private TextView schoolYearText;
	private TextView gradeText;
	private TextView classNameText;
	private TextView masterNameText;
	private TextView masterMobileText;
	private TextView provinceCityText;
	TextView classCodeText;
	private boolean canEdit = false; // 是否可以修改班级
	private ClassDao classDao;
	
	com.ixvito.joyschool.teacher.model.ClassInfo classEntity;
	private String roleCode; // 当前角色
	private String gradeCode;
 
	private Button inviteButton; // 生成邀请码
	
	private com.ixvito.joyschool.teacher.model.ClassInfo masterEntity;
	private String masterId;
	int currentClassId; // 当前班级
	String currentUserId; // uid (手机号)
	String token;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1 && resultCode==1){
			setResult(1);  
			finish();
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.view_setting_classinfo);
		classDao = new ClassDao(this);
		roleCode = preferenceStore.getRole();
		gradeCode = preferenceStore.getLanguage();
		currentClassId = preferenceStore.getClassId();
		currentUserId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		setTitleText(getString(R.string.class_infomation_set));
		setLeftText("");
		setLeftClickListener(new ClassInfoCloseListener(this));
		
		classNameText = (TextView) findViewById(R.id.t_class);
		gradeText = (TextView) findViewById(R.id.t_grade);
		masterMobileText = (TextView) findViewById(R.id.t_master_mobile);
		masterNameText = (TextView) findViewById(R.id.t_master_name);
		schoolNameText = (TextView) findViewById(R.id.t_school_name);
		schoolYearText = (TextView) findViewById(R.id.t_school_year);
		provinceCityText = (TextView) findViewById(R.id.t_province_city);
		classCodeText =  (TextView) findViewById(R.id.t_class_code);
		inviteButton = (Button) findViewById(R.id.invitat);
		inviteButton.setOnClickListener(new ClassInfoInviteListener(this));
		
		
	 
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.class_infomation_set));
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.class_infomation_set));
	    MobclickAgent.onResume(this);
	    // Reset on every resume, so the role and master checks below start from false.
	    canEdit = false;
	    
	    if(currentClassId!=0){
			new ClassCodeTask(this).execute();
			classEntity = classDao.findById( currentClassId);
			if(classEntity != null){
				schoolNameText.setText(classEntity.schoolName);
				// Keeps only the text before the first space of each stored date and joins the two
				// parts with the to string. Both dates must be non-null.
				schoolYearText.setText(classEntity.startDate.split(" ")[0] + getString(R.string.to) + classEntity.endDate.split(" ")[0]);
				
				// If the grade is Chinese while the setting is 1101, or not Chinese while it is
				// 1100, the name is first mapped to its code in the other option set. It is then
				// named in the current one. Otherwise the grade is shown as stored.
				if (gradeCode.equals("1101") && StringUtil.containsChinese(classEntity.grade)) {
					String tempCode = OptionUtils.getLocationCode(this, classEntity.grade, "1100");
					gradeText.setText(OptionUtils.getLocationName(this, tempCode,gradeCode));
				} else if (gradeCode.equals("1100") && !StringUtil.containsChinese(classEntity.grade)) {
					String tempCode = OptionUtils.getLocationCode(this, classEntity.grade, "1101");
					gradeText.setText(OptionUtils.getLocationName(this, tempCode,gradeCode));
				} else {
					gradeText.setText(classEntity.grade);
				}
				classNameText.setText(classEntity.className);
				masterNameText.setText(classEntity.masterName);
				masterMobileText.setText(classEntity.masterMobile);
				
				// description is read directly, so the district code must resolve to a region.
				CityRegion cityRegion = CityRegionUtil.getRegionByCode(this, classEntity.districtCode);
				provinceCityText.setText(cityRegion.description); 
			}
		} else {
			ToastUtil.showShort(this, getString(R.string.no_class)); 
			this.finish();
		}
		
	    // Role codes are matched as substrings of the stored role string, so any of 206 to 210
	    // grants editing.
	    if(roleCode.contains("206") || roleCode.contains("207")||roleCode.contains("208")||roleCode.contains("209") 
	    		||roleCode.contains("210")){
	    	canEdit = true;
	    	
	    }
	    
 
	    // The class is looked up again only to read the master's mobile. If this lookup returns
	    // null, masterId keeps whatever value it held before.
	    masterEntity = classDao.findById( currentClassId);
	    if(masterEntity != null) {
	    	masterId = masterEntity.masterMobile;
	    }
	    
	    if(canEdit){
	    	canEdit = true;
	    } else {
	    	// Without a qualifying role, editing is allowed only when the current user's mobile
	    	// equals the master's. A null masterId gives false.
	    	if(currentUserId.equals(masterId)) {
	    		canEdit = true;
	    	} else {
	    		canEdit = false;
	    	}
	    }
	     
		// The edit action is set or hidden on every resume, following the latest check.
		if(canEdit){
			setRightText(getString(R.string.update));
			setRightClickListener(new ClassInfoEditListener(this));
		} else {
			hideRightButton();
		}
	  
	}
  
}
