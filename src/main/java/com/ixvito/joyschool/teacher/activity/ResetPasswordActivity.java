/*
 * Final step of resetting a forgotten password; it receives mobile, auth_code and rq_id from the
 * previous step's intent. The right title-bar button runs ResetPasswordSubmitListener with this
 * activity, and the left button runs ResetPasswordCloseListener. Each password field gets a
 * PasswordInputWatcher tagged with its step constant, 0 for the new password and 1 for the
 * confirmation, so one watcher class can tell the two fields apart.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordActivity extends BaseActivity {
	private final int stepPassword = 0;
	private final int stepConfirm = 1;
	
	EditText passwordEdit;
	EditText confirmEdit;
	String password;
	String confirmPassword;
	String mobile;
	int authCode;
	int requestId;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_login_forget_password_three);
        
        // getExtras() is used without a check, so the starting intent must carry extras; a missing
        // int key gives 0.
        mobile = getIntent().getExtras().getString("mobile");
        authCode = getIntent().getExtras().getInt("auth_code");
        requestId = getIntent().getExtras().getInt("rq_id");
		
        setTitleText(getString(R.string.forget_password));
        setLeftText("");
        setLeftClickListener(new ResetPasswordCloseListener(this));
        setRightText(getString(R.string.done));
        setRightClickListener(new ResetPasswordSubmitListener(this));
        
        passwordEdit = ((EditText) findViewById(R.id.e_password));
        passwordEdit.addTextChangedListener(new PasswordInputWatcher(this, stepPassword));
        confirmEdit = ((EditText) findViewById(R.id.e_confirm_password));
        confirmEdit.addTextChangedListener(new PasswordInputWatcher(this, stepConfirm));
    }

	@Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.forget_password));
        MobclickAgent.onPause(this); // 统计时长
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // This page name matches the one ended in onPause, so the analytics start and end calls
        // pair up.
        MobclickAgent.onPageStart(getString(R.string.forget_password));
        MobclickAgent.onResume(this);
    }
}
