/*
 * Login screen with two paths, mobile and password or WeChat. onCreate turns on push, voice and
 * vibration on first run, then fills the fields from PreferenceStore and jumps straight to
 * MainActivity when a token and an emc user are both stored. The login button checks its input and
 * then starts LoginTask; a 13/13 result starts LoginTask with loginPending set instead.
 * loginWeixin sends the WeChat request, and each onResume while the static wxLoginInfo is set
 * starts WeixinLoginTask. The static flags and wxLoginInfo are shared with LoginBindWeixinActivity
 * and with code that is not in this document.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

public class LoginActivity extends Activity implements View.OnClickListener {

	private HmApplication app;
	PreferenceStore settings;
	private String userToken;
	private String portraitPath;
	private ImageView portraitView;
	private EditText mobileInput;
	private EditText passwordInput;
	private Button loginButton;
	private TextView forgetView;
	private TextView helpView;
	private TextView registerView;
	private TextView protocolView;

	/**
	 * Despite its name, this holds the stored protocol flag and only drives the protocol checkbox.
	 */
	private boolean rememberPassword;
	private CheckBox protocolCheck;
	/**
	 * 头像加载相关
	 */
	private DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 微信相关 1.weixinLoginPending: 判断是否是微信登录的标志位 2.wxApi:微信api，
	 * 
	 * 3.bindingWeixin:微信绑定类登录
	 */
	public static boolean weixinLoginPending = false;

	private com.c.a.b.b.e_2 wxApi;

	/**
	 * Set to true by LoginBindWeixinActivity when it gets a 22/22 result.
	 */
	public static boolean bindingWeixin = false;

	String mobile;
	String password;
	String savedMobile;
	String savedPassword;
	Set tagSet;
	Intent intent;
	/**
	 * Read on every onResume; it is cleared by clearLoginState and by
	 * LoginBindWeixinActivity.onPause.
	 */
	public static com.c.a.b.b.i wxLoginInfo = null;

	/**
	 * 接口请求相关
	 */
	Runnable timeoutTask = new GroupsLoadRunnable(this);
	/**
	 * 登录，绑定相关
	 */
	boolean loginPending = false;
	Handler loginHandler = new LoginMessageHandler(this);

	/**
	 * Events
	 */
	public void loginWeixin(View v) {
		// Set before the protocol check, so it stays true even when the method returns early.
		weixinLoginPending = true;
		if (!protocolCheck.isChecked()) {
			ToastUtil.showShort(LoginActivity.this, getString(R.string.check_protocol));
			return;
		}

		// Created lazily on the first WeChat login and reused after that.
		if (wxApi == null) {
			wxApi = com.c.a.b.b.n.a(LoginActivity.this, "YOUR_WECHAT_APP_ID");

		}
		if (!wxApi.a()) {
			ToastUtil.showLong(LoginActivity.this, "你没有安装微信");
			return;
		}
		wxApi.a("YOUR_WECHAT_APP_ID");
		com.c.a.b.b.h req = new com.c.a.b.b.h();
		req.b = "snsapi_userinfo";
		req.c = "123";
		wxApi.a(req);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 12/12 result fills in the returned username and password and syncs the checkbox with
		// the stored protocol flag, but does not log in.
		if (requestCode == 12 && resultCode == 12) {
			String username = data.getStringExtra("username");
			String pass = data.getStringExtra("password");
			mobileInput.setText(username);
			passwordInput.setText(pass);
			rememberPassword = settings.isServiceProtocol();
			if (rememberPassword) {
				protocolCheck.setChecked(true);
			} else {
				protocolCheck.setChecked(false);
			}
		} else if (requestCode == 13 && resultCode == 13) {
			mobile = data.getExtras().getString("username");
			password = data.getExtras().getString("password");
			loginPending = true;
			new LoginTask(LoginActivity.this).execute(new String[]{mobile, password});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_login:
			loginPending = false;
			// Input is trimmed here, so leading or trailing spaces never reach LoginTask.
			mobile = mobileInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			// Checks run in order (blank mobile, mobile format, blank password, protocol
			// checkbox); the first failure shows a toast and breaks, so LoginTask starts only when
			// all four pass.
			if (StringUtil.isBlank(mobile)) {
				ToastUtil.showShort(LoginActivity.this, getString(R.string.mobile_not_null));
				mobileInput.requestFocus();
				break;
			}
			if (!StringUtil.isMobileNumber(mobile)) {
				ToastUtil.showShort(LoginActivity.this, getString(R.string.mobile_illegal));
				mobileInput.requestFocus();
				break;
			}
			if (StringUtil.isBlank(password)) {
				ToastUtil.showShort(LoginActivity.this, getString(R.string.password_not_null));
				passwordInput.requestFocus();
				break;
			}

			if (!protocolCheck.isChecked()) {
				ToastUtil.showShort(LoginActivity.this, getString(R.string.check_protocol));
				break;
			}
			new LoginTask(LoginActivity.this).execute(new String[]{mobile, password});

			break;
		case R.id.t_register:
			intent = new Intent(LoginActivity.this, ApplyUseActivity.class);
			startActivity(intent);
			break;
		case R.id.t_help:
			ConfirmDialog dialog = new ConfirmDialog(LoginActivity.this);
			String hotline = getString(R.string.service_hotline);
			// The hotline text is turned into half-width characters before it is shown in the
			// dialog.
			hotline = StringUtil.toHalfWidth(hotline);
			dialog.message = hotline;
			dialog.setPositiveButton(getString(R.string.confirm), new DismissClickListener(this));
			dialog.create().show();

			break;
		case R.id.t_forget:

			intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
			startActivity(intent);

			break;
		case R.id.protocol:
			intent = new Intent(LoginActivity.this, ProtocolActivity.class);
			startActivity(intent);

			break;
		default:
			break;

		}

	}

	/**
	 * LifeCycle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login);
		
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		b.showImageOnLoading(R.drawable.bg_member_potrail);
		b.showImageForEmptyUri(R.drawable.bg_member_potrail);
		b.displayer(new CircleBitmapDisplayer());
		b.showImageOnFail(R.drawable.bg_member_potrail);
		b.cacheInMemory(true);
		b.cacheOnDisk(true);
		b.considerExifParams(true);
		
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. The same placeholder
		// covers loading, an empty URI and failure, and the image is drawn as a circle.
		imageOptions = b.bitmapConfig(Bitmap.Config.RGB_565).build();

		app = HmApplication.getInstance();
		settings = app.getPreferenceStore();
		// 首次启动时默认开启推送、声音和振动
		if (!settings.prefs.contains("PUSHMESSAGE")) {
			settings.editor = settings.prefs.edit();
			settings.editor.putBoolean("PUSHMESSAGE", true);
			settings.editor.putBoolean("VOICE", true);
			settings.editor.putBoolean("VIBRATION", true);
			settings.editor.commit();
		}
		userToken = settings.getAccessToken();
		portraitPath = settings.getAvatar();
		mobile = settings.getMobile();
		password = settings.getPassword();
		rememberPassword = settings.isServiceProtocol();
		portraitView = (ImageView) findViewById(R.id.i_portrait);
		mobileInput = (EditText) findViewById(R.id.e_mobile);
		passwordInput = (EditText) findViewById(R.id.e_password);
		loginButton = (Button) findViewById(R.id.b_login);
		loginButton.setOnClickListener(this);
		forgetView = (TextView) findViewById(R.id.t_forget);
		forgetView.setOnClickListener(this);

		helpView = (TextView) findViewById(R.id.t_help);
		helpView.setOnClickListener(this);
		protocolCheck = (CheckBox) findViewById(R.id.readProtocol);

		protocolView = (TextView) findViewById(R.id.protocol);
		protocolView.setOnClickListener(this);
		registerView = (TextView) findViewById(R.id.t_register);
		registerView.setOnClickListener(this);
		protocolCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
		mobileInput.setText(mobile);
		passwordInput.setText(password);

		String emcUser = settings.getEmcUser();

		// Both a token and a non-empty emc user are needed to skip login. finish does not end
		// onCreate, so the lines below still run.
		if (!StringUtil.isBlank(userToken) && !emcUser.isEmpty()) {
			intent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		if (!StringUtil.isBlank(portraitPath)) {
			// A path that already contains the avatar host is used as it is; any other path is
			// appended to the server base URL.
			String portraitUrl = portraitPath.contains("http://wx.qlogo.cn") ? portraitPath
					: "http://203.0.113.10:81" + portraitPath;
			imageLoader.displayImage(portraitUrl, portraitView, imageOptions, null);
		}

		if (rememberPassword) {
			protocolCheck.setChecked(true);
		} else {
			protocolCheck.setChecked(false);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.login));
		MobclickAgent.onResume(this);

		if (wxLoginInfo != null) {
			// Each resume with wxLoginInfo still set starts another WeixinLoginTask.
			new WeixinLoginTask(LoginActivity.this).execute(new String[]{wxLoginInfo.e});

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.login));
		MobclickAgent.onPause(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the home screen and finishes this screen instead of returning to an earlier
		// one; super still gets the event afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the static flag keeps a pending WeChat login from carrying over to a new
		// instance of this screen.
		weixinLoginPending = false;
	}

	// A bound WeChat account logs in with the already hashed password of bind_user: the login is
	// marked pending (no hashing, unbind on failure) and the used WeChat answer is dropped, so the
	// next resume does not send its code again.
	static void clearLoginState(LoginActivity activity) {
		activity.loginPending = true;
		wxLoginInfo = null;
	}

}
