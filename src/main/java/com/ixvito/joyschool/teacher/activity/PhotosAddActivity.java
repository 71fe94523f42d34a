/*
 * A form for a new album's title and description, with cancel and save handled by
 * AddPhotosCancelListener and AddPhotosSaveListener. The mobile number, token and class id are
 * read from preferences. While this screen is in front and the push-message preference is on, push
 * delivery is stopped, and it resumes in onPause.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class PhotosAddActivity extends BaseActivity {
	
	EditText describeEdit;
	EditText titleEdit;
	
	/**
	 * Filled from the mobile number parsed as a long, not from the preference class id.
	 */
	long classId;

	String userId; // uid (手机号)
	String token;
	/**
	 * Holds the class id from preferences.
	 */
	int schoolId; // 当前班级
	
	String describe;
	String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		schoolId = preferenceStore.getClassId();
		setContentView(R.layout.view_album_add);
		
		// parseLong throws NumberFormatException if the stored mobile number is not all digits.
		classId = Long.parseLong(userId);
		
		setTitleText(getString(R.string.add_album)); 
		
		setLeftText(""); 
		setLeftClickListener(new AddPhotosCancelListener(this)); 
		
		setRightText(getString(R.string.save)); 
		setRightClickListener(new AddPhotosSaveListener(this)); 
		
		describeEdit = (EditText) findViewById(R.id.e_describe); 
		titleEdit = (EditText) findViewById(R.id.e_title);
		
		// The title is limited to 40 characters, with the given warning text shown when exceeded.
		StringUtil.setMaxLength(this, titleEdit, 40, "字数超出了最大限制");
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		/******************************************
         * Call the statistics API in the onResume() method,
         *     which collects data of the current page.
         *****************************************/
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.add_album));
        MobclickAgent.onResume(this);
        
        // Stopping push here and resuming it in onPause both depend on the same preference, so one
        // call pairs with the other.
        if (preferenceStore.getPushMessage()) {
            JPushInterface.stopPush(this);
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		/******************************************
         * Release the statistics API in the onPause() method,
         *     which collects data of the current page.
         *****************************************/
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.add_album));
		MobclickAgent.onPause(this);
		
		if (preferenceStore.getPushMessage()) {
            JPushInterface.resumePush(this);
        }
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
