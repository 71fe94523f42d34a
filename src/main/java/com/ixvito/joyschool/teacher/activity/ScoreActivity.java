/*
 * Shows a class score report in a WebView by POSTing the user's uid, access token, class id and
 * class member id to a report page. onCreate reads the login and class values from
 * preferenceStore, looks up the member id through ClassMemberDao, configures the WebView and posts
 * the form. onResume reads the class id again and posts a fresh form only when it differs from
 * currentClassId. The back key and back(View) step through the WebView's history before closing
 * the screen.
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

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.util.EncodingUtils;

/** 
 * 功能:成绩
 */
public class ScoreActivity extends BaseActivity {
  ProgressBar progressBar;
  private WebView webView; // 成绩页面
  /**
   * Defaults to 0 and is sent as member_id=0 when there is no class or no member with a non-blank
   * id.
   */
  private int memberId; // 班级成员id
  private String postParams; // post参数
  /**
   * The class id the loaded page was built for; onResume compares the stored preference against it
   * to decide whether to reload.
   */
  private int currentClassId; // 当前班级
  private ClassMemberDao classDbHelper; // 班级成员数据库
  int classId;
  String uid; // 手机号
  String accessToken;

  public void back(View v) {
    // 网页能后退则后退，否则关闭页面
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    classId = preferenceStore.getClassId();
    uid = preferenceStore.getMobile();
    accessToken = preferenceStore.getAccessToken();
    setContentView(R.layout.view_webview_score);

    classDbHelper = new ClassMemberDao(this);
    // Records the class being shown so that onResume can detect a later class switch.
    currentClassId = classId;
    webView = (WebView) this.findViewById(R.id.webview);
    progressBar = (ProgressBar) findViewById(R.id.progressbar);

    // 查找班级成员 member_id
    if (classId != 0) {
      // Only reached when classId is not 0; with class id 0 memberId keeps its default of 0.
      Member m = classDbHelper.findByUidAndClass(uid, classId);
      if (m != null && !StringUtil.isBlank(m.memberId)) {
        memberId = Integer.parseInt(m.memberId);
      }
    }

    webView.getSettings().setJavaScriptEnabled(true);
    // Exposes a ScoreActivityHolder to the page's JavaScript under the name local_obj; JavaScript
    // must be enabled on the line above for the page to call it.
    webView.addJavascriptInterface(new ScoreActivityHolder(this), "local_obj");
    webView.getSettings().setDomStorageEnabled(true);
    webView.requestFocus();
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    // The cache mode is only set on API 19 and above; there, cached pages are used when present
    // and the network otherwise.
    if (Build.VERSION.SDK_INT >= 19) {
      webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    // Example: class id 5 with no member found gives
    // "...&class_id=5&pagesize=10&offset=0&member_id=0"; the first page of 10 rows is always
    // requested.
    postParams = "client_type=1302&platform=2100&uid=" + uid + "&access_token=" + accessToken + "&class_id=" + classId
        + "&pagesize=10&offset=0&member_id=" + memberId;

    // postUrl takes the form body as raw bytes, so the parameter string is encoded as UTF-8 first.
    webView.postUrl("http://www.campus-portal.example/app_report", EncodingUtils.getBytes(postParams, "UTF-8"));

    webView.addJavascriptInterface(new ScoreActivityHolder(this), "local_obj");
    webView.setWebViewClient(new ScoreWebViewClient(this));
    webView.setWebChromeClient(new ScoreWebChromeClient(this));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false; // 是否消化掉
    // The back key is consumed only when the page has history; otherwise the base class handles
    // it, which normally closes the activity.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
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
    MainActivity.sForeground = true;

    classId = preferenceStore.getClassId();
    // This check lets a class chosen on another screen reload the report when the user returns,
    // without reposting on every resume.
    if (classId != currentClassId) {
      // 当前班级改变了
      currentClassId = classId;
      Member m = classDbHelper.findByUidAndClass(uid, classId);
      // Unlike onCreate, memberId is reset to 0 when no member is found, so the id from the
      // previous class is never sent with the new class id.
      memberId = (m != null && !StringUtil.isBlank(m.memberId)) ? Integer.parseInt(m.memberId) : 0;
      postParams = "client_type=1302&platform=2100&uid=" + uid + "&access_token=" + accessToken + "&class_id=" + classId
          + "&pagesize=10&offset=0&member_id=" + memberId;

      webView.postUrl("http://www.campus-portal.example/app_report", EncodingUtils.getBytes(postParams, "UTF-8"));
    }
  }

}
