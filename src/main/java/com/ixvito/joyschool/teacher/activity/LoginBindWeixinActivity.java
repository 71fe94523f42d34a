/*
 * Binds a WeChat account to a mobile number. wx_token and openid come from the intent extras, and
 * bindWeixin checks the number before starting WeixinBindTask. A 22/22 result fills in the
 * returned username and binds at once, skipping the format check, and sets
 * LoginActivity.bindingWeixin. onPause clears LoginActivity.wxLoginInfo, so LoginActivity's next
 * onResume does not start another WeixinLoginTask.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

public class LoginBindWeixinActivity extends BaseActivity {

	String wxToken;
	String openid;
	private EditText mobileInput;
	String mobile;
	Runnable bindRunnable = new NoopRunnable(this);

	public void back(View v) {
		finish();

	}

	public void bindWeixin(View v) {
		// Unlike the login screen, the number is not trimmed before it is checked.
		mobile = mobileInput.getText().toString();
		if (StringUtil.isBlank(mobile)) {
			ToastUtil.showShort(LoginBindWeixinActivity.this, "绑定的账号不能为空！");
		} else if (!StringUtil.isMobileNumber(mobile)) {
			ToastUtil.showShort(LoginBindWeixinActivity.this, getString(R.string.mobile_illegal));
			mobileInput.requestFocus();
		} else {

			// The task gets no arguments; mobile, wxToken and openid are all set on this activity
			// before it starts.
			new WeixinBindTask(LoginBindWeixinActivity.this).execute();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login_bind);
		wxToken = getIntent().getExtras().getString("wx_token");
		openid = getIntent().getExtras().getString("openid");
		mobileInput = (EditText) findViewById(R.id.e_mobile);


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 22 && resultCode == 22) {
			LoginActivity.bindingWeixin = true;
			String username = data.getStringExtra("username");
			mobileInput.setText(username);
			// mobile is read back from the field so it matches the text just set.
			mobile = mobileInput.getText().toString();
			new WeixinBindTask(LoginBindWeixinActivity.this).execute();

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		LoginActivity.wxLoginInfo = null;

	}

}
