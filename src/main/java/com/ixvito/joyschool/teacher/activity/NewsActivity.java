/*
 * Shows a news page in a WebView, fetched by an HTTP POST that carries the stored mobile number
 * and access token, and lets the user share that page through the one-key share dialog. Share
 * outcomes come back through the PlatformActionListener callbacks, which post numbered messages to
 * this activity as a Handler.Callback. The back button and the back key both step through WebView
 * history before they close the screen. The resume and pause hooks report the screen to the push
 * and analytics libraries.
 */
package com.ixvito.joyschool.teacher.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class NewsActivity extends BaseActivity implements Handler.Callback,
		PlatformActionListener  {

	private WebView webView;
	ProgressBar progressBar;
	

	/**
	 * Steps back a page when the WebView has history. Only on the first page does it finish the
	 * activity, which matches onKeyDown for the hardware back key.
	 */
	public void back(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		this.finish();
	}


	public void share(View v) {
		
		// ShareSDK is initialised on every share tap and stopped in onDestroy, so each open of
		// this screen runs with the SDK set up.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		
		// 关闭sso授权  
		oks.disableSSOWhenAuthorize();
		
		oks.setTitle(shareTitle);  
		oks.setTitleUrl(newsUrl);  
		// newsUrl serves as both the title link and the shared link, so shares point at the same
		// page that is POSTed to in onCreate.
		oks.setUrl(newsUrl);
		oks.setImageUrl(imageUrl);
		
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.campus-portal.example/");
        
        oks.setShareContentCustomizeCallback(new NewsShareCallback(this));
        
		// 启动分享GUI  
        oks.show(this);
		
        // Starts a NewsFetchTask bound to this activity right after the share dialog opens. It
        // does not wait for the dialog's result.
        new NewsFetchTask(this).execute();
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The message codes posted by the share callbacks arrive here. Returning false marks the
		// message as not handled by this callback.
		int action = msg.what;
		return false;
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Code 3 is posted for a failed share, 2 for a cancelled one and 1 for a completed one.
		// Other actions post nothing.
		if( action == Platform.ACTION_SHARE ){
			UIHandler.sendEmptyMessage(3, this);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if( action == Platform.ACTION_SHARE ){
			UIHandler.sendEmptyMessage(2, this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		if( action == Platform.ACTION_SHARE ){
			UIHandler.sendEmptyMessage(1, this);
		}
		// A completed authorisation posts the same code 1 as a completed share, so the two
		// outcomes cannot be told apart by msg.what.
		if( action == Platform.ACTION_AUTHORIZING ){
			UIHandler.sendEmptyMessage(1, this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with ShareSDK.initSDK in share().
		ShareSDK.stopSDK();
	}
	
	String newsUrl="http://www.campus-portal.example/news_ue.html";
	
	String shareTitle;
	String imageUrl="";
	// uid and accessKey hold the uid (phone), accessToken and secretKey the access token
	String uid, accessKey, accessToken, secretKey;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_news);
		// The mobile number fills both uid and accessKey, and the access token fills both
		// accessToken and secretKey.
		uid = accessKey = preferenceStore.getMobile();
		accessToken = secretKey = preferenceStore.getAccessToken();
		
		
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

	
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new ImageSourceBridge(this),
				"local_obj");
		webView.getSettings().setSupportZoom(true); // 支持网页缩放
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();

		// 显示全部大小
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 显示缩放控制按钮
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true); // support zoom

		// webView.loadUrl方法不支持POST,这里用postUrl
		String postData = "client_type=1302&platform=2100"
				+ "&uid=" + uid + "&access_token=" + accessToken;

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		
    	// From API 19 on, cached content is used whenever it exists and the network only on a
    	// cache miss. Older devices keep the default cache mode.
    	if( Build.VERSION.SDK_INT >= 19 ){
    		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    	}

		
		// The POST body is the UTF-8 bytes of the form fields client_type, platform, uid and
		// access_token.
		webView.postUrl(newsUrl, EncodingUtils
				.getBytes(postData, "UTF-8"));

		// 给页面的javascript提供接口
		webView.addJavascriptInterface(new ImageSourceBridge(this),
				"local_obj");

		// 只能使用自己增加的WebViewClient在当前webview中加载网页
		// 不然会使用系统默认的浏览器加载
		webView.setWebViewClient(new NewsWebViewClient(this));
		// 这个是进度条
		webView.setWebChromeClient(new NewsChromeClient(this));
		
	}


	

	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// The analytics page name comes from R.string.about. onPause must end the same name for
		// the page time to be paired.
		MobclickAgent.onPageStart(getString(R.string.about)); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.about));
		MobclickAgent.onPause(this);
	}

}
