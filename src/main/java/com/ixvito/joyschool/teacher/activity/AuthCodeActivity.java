/*
 * Second step of resetting a forgotten password. It shows the mobile number passed in, takes the
 * verification code and runs a countdown before the code may be sent again. startCountdown and
 * resetCountdown share countdownTimer, countdownTask and secondsLeft with the timer task, and
 * resetCountdown reports to timerHandler with message 1. When the next screen returns result 2 for
 * request 2, this screen passes 2 up and closes.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重设密码，提交验证码 
 */
public class AuthCodeActivity extends BaseActivity {

	TextView timeText; // 计时
	EditText codeInput; // 验证码输入框

	private Button submitButton; // 提交
	private TextView mobileText; // 手机号码
	
	
	int requestId = 0;
	String mobile; // 该手机注册的用户手机号码
	
	/**
	 * resetCountdown restores this to 61.
	 */
	int secondsLeft = 61; // 还有61秒请重新发送验证码
	
	/** 再次发送验证码 */
	TextView sendAgainText;
	
	/** 处理发送验证码间隔事件 */
	Handler timerHandler;
	 
	int pendingCount;
	private final int stateIdle = 0;
	private final int stateDone = 1;
	Timer countdownTimer = null;
	TimerTask countdownTask = null;
	
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login_forget_password_two);
		setTitleText(getString(R.string.forget_password));
		setLeftText("");
		setLeftClickListener(new AuthCodeCloseListener(this));
		
		mobileText = (TextView) findViewById(R.id.t_mobile);
		timeText = (TextView) findViewById(R.id.t_time);
		codeInput = (EditText) findViewById(R.id.e_auth_code);
		submitButton = (Button) findViewById(R.id.btn_submit);
		sendAgainText = (TextView) findViewById(R.id.send_again);
		
		submitButton.setOnClickListener(new AuthCodeConfirmListener(this));
		
		// getExtras() returns null when the intent has no extras, so the starting intent must
		// carry the mobile and rq_id extras.
		mobile = getIntent().getExtras().getString("mobile");
		requestId = getIntent().getExtras().getInt("rq_id");
		if(!StringUtil.isBlank(mobile)) {
			mobileText.setText(mobile);
		}
		startCountdown(); // 再次发送验证码计时
		sendAgainText.setOnClickListener(new ResendCodeListener(this));
		
		timerHandler = new AuthCodeHandler(this);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == 2) { // 重设密码
			setResult(2);
			finish();
		}
	}

	 
	

	/** 开始倒计时 */
	final void  startCountdown() {
		 
		// Only one timer exists at a time, so a call while a task is held does nothing. The first
		// tick comes one second after scheduling, and later ticks follow every second.
		if (countdownTask == null) {
			countdownTask = new CountdownTimerTask(this);
 			countdownTimer = new java.util.Timer();
 			countdownTimer.schedule(countdownTask, 1000, 1000); 		
		}
	}
	
	/** 停止倒计时，恢复为61秒 */
	static void resetCountdown(AuthCodeActivity activity) {
		// Cancelling the timer and nulling both references lets a later startCountdown build a
		// fresh timer. Message 1 is sent only after secondsLeft is back at 61.
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
			activity.countdownTimer = null;
		}
		if (activity.countdownTask != null) {
			activity.countdownTask = null;
		}
		activity.secondsLeft = 61;
		activity.timerHandler.sendEmptyMessage(1);
	}
	
 
 	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.forget_password));
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.forget_password));
	    MobclickAgent.onResume(this);
	}

 
}
