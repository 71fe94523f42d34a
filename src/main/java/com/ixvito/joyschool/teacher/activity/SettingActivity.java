/*
 * Settings screen that shows the user's avatar and name, opens the sub-settings pages, changes the
 * avatar and logs out. The avatar flow runs in three steps: a tap on the portrait opens a popup to
 * take a photo or pick one from the album; the camera result (request 1) or album result (request
 * 12) passes portraitPath to ImageUtils.cropImage; and the crop result (request 2) saves the
 * returned bitmap to a temporary file and starts UploadAvatarTask. Logout signs out of chat,
 * clears and stops push, clears the stored login and opens LoginActivity in a fresh task.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.ImageUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.OptionPopupWindow;
import com.ixvito.joyschool.teacher.view.ProgressWheel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 功能:设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

  private LinearLayout noticeRemindLayout; // 消息提醒
  private LinearLayout modifyPasswordLayout; // 修改密码
  private LinearLayout trafficLayout; // 流量分析
  private LinearLayout versionLayout; // 版本
  private LinearLayout feedbackLayout; // 意见反馈
  private Button exitButton; // 退出登录
  TextView nameView; // 名字
  String portraitUrl;
  ImageView portraitView;
  /**
   * Local file path carried through capture or pick, then crop, then upload. It is set to null
   * when the crop returns no bitmap, which skips the upload.
   */
  String portraitPath;
  // userId holds the uid (phone), accessToken the access token
  String userId;
  String accessToken;
  OptionPopupWindow photoPickPopup;
  DisplayImageOptions displayOptions;
  ProgressWheel progressWheel;
  // 头像显示
  protected ImageLoader imageLoader = ImageLoader.getInstance();

  /**
   * Given to the photo popup to handle its take-photo and album options.
   */
  private View.OnClickListener photoPickListener = new SettingPhotoDialogListener(this);
  /**
   * UploadProgressHandler gets this activity so it can act on the screen from messages sent during
   * the upload.
   */
  Handler handler = new UploadProgressHandler(this);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    // 添加头像-拍照
    case 1:
      // Relies on portraitPath having been set to the capture file before the camera was launched.
      // If it is still null, nothing is cropped.
      if (Activity.RESULT_OK == resultCode) {
        if (portraitPath != null) {
          ImageUtils.cropImage(this, Uri.fromFile(new File(portraitPath)));
        }
      }
      break;

    case 12:
      // The album result is accepted only when the result code is 12, not RESULT_OK. The picked
      // path arrives in the "image" extra.
      if (resultCode == 12) {
        portraitPath = data.getStringExtra("image");
        if (portraitPath != null) {
          ImageUtils.cropImage(this, Uri.fromFile(new File(portraitPath)));
        }
      }
      break;

    case 2:

      // The crop result is read whatever its result code; a missing intent or a missing "data"
      // bitmap clears portraitPath.
      if (data != null) {
        Bitmap photo = data.getParcelableExtra("data");
        if (photo != null) {
          portraitPath = ImageUtils.saveTempBitmap(photo);
        } else {
          portraitPath = null;
        }
      } else {
        portraitPath = null;
      }

      // 上传头像
      if (!StringUtil.isBlank(portraitPath)) {
        // Only starts when the saved path is neither null nor blank.
        new UploadAvatarTask(this).execute();
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.name:// 编辑个人资料
      intent = new Intent(SettingActivity.this, PersonalActivity.class);
      startActivity(intent);
      break;
    case R.id.portrait:
      // The popup gets two labelled options; the third label is null.
      photoPickPopup =
          new OptionPopupWindow(this, photoPickListener, getString(R.string.take_photo), getString(R.string.local_album),
              null);
      photoPickPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
      break;
    case R.id.ll_new_notice_remind:// 消息提醒
      intent = new Intent(SettingActivity.this, SettingRemindActivity.class);
      startActivity(intent);
      break;
    case R.id.ll_modify_password:// 修改密码
      intent = new Intent(SettingActivity.this, UpdatePasswordActivity.class);
      startActivity(intent);
      break;
    case R.id.ll_traffic_analysis:// 流量分析
      intent = new Intent(SettingActivity.this, TrafiicAnaActivity.class);
      startActivity(intent);
      break;
    case R.id.ll_check_version:// 版本
      intent = new Intent(SettingActivity.this, VersionActivity.class);
      startActivity(intent);
      break;
    case R.id.ll_feedback:// 意见反馈
      intent = new Intent(SettingActivity.this, FeedBackActivity.class);
      startActivity(intent);
      break;
    case R.id.btn_exit:// 退出登录
      // Logout order: chat sign-out first, then alias and tags cleared, then push stopped, then
      // stored login data removed, and only then the login page.
      EMChatManager.getInstance().logout();
      JPushInterface.setAliasAndTags(this, null, null, null);
      JPushInterface.stopPush(this);
      preferenceStore.clearLoginInfo();

      intent = new Intent(SettingActivity.this, LoginActivity.class);
      // 清空任务栈后打开登录页
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_setting);
    userId = preferenceStore.getMobile();
    accessToken = preferenceStore.getAccessToken();

    // Portrait images are drawn as circles, with the same placeholder while loading, for an empty
    // URL and on failure. They are cached in memory and on disk. RGB_565 uses 2 bytes per pixel
    // instead of the 4 bytes of ARGB_8888.
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.showImageOnLoading(R.drawable.bg_member_potrail);
    builder.showImageForEmptyUri(R.drawable.bg_member_potrail);
    builder.displayer(new CircleBitmapDisplayer());
    builder.showImageOnFail(R.drawable.bg_member_potrail);
    builder.cacheInMemory(true);
    builder.cacheOnDisk(true);
    builder.considerExifParams(true);
    displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
    portraitUrl = preferenceStore.getAvatar();
    setTitleText(getString(R.string.main_setting));
    setRightText("");
    setLeftClickListener(new SettingCloseListener(this));
    nameView = (TextView) findViewById(R.id.name);
    nameView.setOnClickListener(this);
    portraitView = (ImageView) findViewById(R.id.portrait);
    portraitView.setOnClickListener(this);
    exitButton = (Button) findViewById(R.id.btn_exit);
    exitButton.setOnClickListener(this);
    noticeRemindLayout = (LinearLayout) findViewById(R.id.ll_new_notice_remind);
    noticeRemindLayout.setOnClickListener(this);
    modifyPasswordLayout = (LinearLayout) findViewById(R.id.ll_modify_password);
    modifyPasswordLayout.setOnClickListener(this);
    trafficLayout = (LinearLayout) findViewById(R.id.ll_traffic_analysis);
    trafficLayout.setOnClickListener(this);
    versionLayout = (LinearLayout) findViewById(R.id.ll_check_version);
    versionLayout.setOnClickListener(this);
    feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
    feedbackLayout.setOnClickListener(this);
    progressWheel = (ProgressWheel) findViewById(R.id.progress_bar);
    if (!StringUtil.isBlank(portraitUrl)) {
      if (portraitUrl.contains("http://wx.qlogo.cn")) {
        imageLoader.displayImage(portraitUrl, portraitView, displayOptions, null);
      } else {
        imageLoader.displayImage("http://203.0.113.10:81" + portraitUrl, portraitView, displayOptions, null);
      }
    }

    // Started after the cached avatar is shown, so the screen is filled before the task runs.
    new LoadProfileTask2(this).execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    JPushInterface.onPause(this);
    MobclickAgent.onPageEnd(getString(R.string.main_setting));
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    JPushInterface.onResume(this);
    MobclickAgent.onPageStart(getString(R.string.main_setting));
    MobclickAgent.onResume(this);

    // The name is read again on every resume so that edits made in PersonalActivity show on
    // return.
    nameView.setText(preferenceStore.getName());
  }
}
