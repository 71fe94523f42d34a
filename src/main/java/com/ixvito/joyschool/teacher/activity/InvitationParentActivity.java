/*
 * Previews the parent invitation page for a class in a WebView and lets the teacher share its
 * link. onCreate appends the "class_code" extra to baseUrl, loads the page and shows a one-button
 * dialog explaining the preview. share builds a OnekeyShare with the same url. ShareSDK is
 * initialised on each share and stopped in onDestroy. Share results are posted back as handler
 * messages to handleMessage, which reads them but returns false.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 邀请家长
 */
public class InvitationParentActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

	private WebView wv;
	private TextView name;
	/**
	 * Base invitation address; onCreate appends the class code, and share reuses the completed
	 * value.
	 */
	private String baseUrl = "http://www.school-portal.example/reg_p?code=";
	private String cCode;
	ProgressBar progress;
	String title = "自在学园是专业免费的家校沟通平台，老师邀请您加入班级。点击加入...";
	
	/**
	 * Steps back through the page history first and finishes the activity only when no history is
	 * left.
	 */
	public void back(View v) {
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			finish();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_news);
		name = (TextView) findViewById(R.id.name);
		name.setText(getString(R.string.invite));
		cCode = getIntent().getExtras().getString("class_code");
		baseUrl = baseUrl+cCode;
		
		wv = (WebView) findViewById(R.id.webview);
		progress=(ProgressBar)findViewById(R.id.progressbar);
		
		
		
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.requestFocus();
		// Wide viewport plus overview mode makes the page load zoomed out to fit the screen width.
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		
		
		wv.loadUrl(baseUrl);
		wv.setWebViewClient(new InvitationWebViewClient(this));
		wv.setWebChromeClient(new InvitationChromeClient(this));
		
		
		ConfirmDialog dlg = new ConfirmDialog(this);
		dlg.message = StringUtil.toHalfWidth("您所看到的是发出邀请后，家长即将收到的页面，此页面您无需操作，直接点击右上角的“邀请”按钮就可以了。");
		dlg.setPositiveButton(getString(R.string.confirm), new DismissDialogListener2(this));
		dlg.create().show();
		

		
	

	}
	
	
	public void share(View v) {
		ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();
		
		oks.setTitle(title);
		oks.setTitleUrl(baseUrl);
		oks.setUrl(baseUrl);
		String url = "http://www.school-portal.example/images/ico/ico-for-teacher.png";
		oks.setImageUrl(url);
         oks.setSite(getString(R.string.app_name));
         oks.setSiteUrl("http://www.school-portal.example/");
        oks.setShareContentCustomizeCallback(new InvitationShareCallback(this));
         oks.show(this);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initSDK in share, releasing ShareSDK when the screen is destroyed.
		ShareSDK.stopSDK();
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Start and end are paired under the same page name so the analytics visit times match.
		MobclickAgent.onPageEnd(getString(R.string.about));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.about));
		MobclickAgent.onResume(this);
	}


	@Override
	public void onCancel(Platform platform, int action) {
		// Callback outcomes map to message codes: cancel sends 2, complete sends 1 and error sends
		// 3, each only for the action values tested here.
		if (action == 9) {
			UIHandler.sendEmptyMessage(2, this);
		}
	}


	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> paramHashMap) {
		if (action == 9) {
			UIHandler.sendEmptyMessage(1, this);
		}
		if (action == 1) {
			UIHandler.sendEmptyMessage(1, this);
		}
	}


	@Override
	public void onError(Platform platform, int action, Throwable paramThrowable) {
		if (action == 9) {
			UIHandler.sendEmptyMessage(3, this);
		}
	}


	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		// The message code is read but not acted on, and returning false reports the message as
		// unhandled.
		return false;
	}
	


	

	
	
	
	
}
