/*
 * Shows a web page in a WebView for applying to use the service. onCreate configures the view,
 * POSTs fixed form fields to applyUrl and then attaches the page and chrome clients. Back
 * navigation, from both the hardware key and back(View), walks the WebView history before leaving
 * the screen. onResume and onPause pair the push and analytics page start and end calls under the
 * about string's label, and onDestroy stops ShareSDK.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.util.EncodingUtils;

/**
 * 申请使用 
 */
public class ApplyUseActivity extends BaseActivity {
	
	private WebView webView;
	ProgressBar progressBar;
	/**
	 * Target of the POST in onCreate. The body is the UTF-8 bytes of a form-encoded string.
	 */
	String applyUrl = "http://www.trial-portal.example/trial";
	  
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_webview_apply_use);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true); // 保存页面信息
		webView.requestFocus();
		webView.getSettings().setUseWideViewPort(true); // 设置此属性，可任意比例缩放
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true); // 设置可以缩放
		webView.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
		/** 设置默认字符编码 */
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		
		
        // From API 19 on, cached resources are used whenever present, even if stale, and the
        // network is used only on a cache miss.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

		
		// postUrl sends the two fields as the request body, so the page is requested by POST, not
		// GET.
		webView.postUrl(applyUrl, EncodingUtils.getBytes("client_type=1302&platform=2100", "UTF-8")); 
		webView.setWebViewClient(new ApplyUseWebViewClient(this));
		webView.setWebChromeClient(new ApplyUseWebChromeClient(this));
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while there is page history. Otherwise the default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 后退 */
	public void back(View view) {
		// Same rule as the back key, except that with no history the screen closes through
		// finish().
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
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
 
}
