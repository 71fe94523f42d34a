/*
 * Lets the user set notification preferences: receiving push at all, voice, vibration, a reminder
 * time slot and four hour values for workdays and non-workdays. Each checkbox change is written to
 * preferenceStore at once. Turning push off stops JPush, hides the reminder options and forces
 * voice, vibration and time slot off. Each hour field opens a single-choice dialog over the
 * R.array.hour strings and tells WorkTimeSelectListener which field it is for. Every onPause
 * broadcasts "setting_remind" so that listeners can reload these settings.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SettingRemindActivity extends BaseActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

  private CheckBox receivePushBox; // 启用推送
  private CheckBox voiceRemindBox; // 声音提醒
  private CheckBox vibrationRemindBox; // 震动提醒
  private CheckBox timeslotBox; // 消息提醒时段
  TextView workdayFromView; // 工作日时间（从）
  TextView workdayToView; // 工作日时间（到）
  TextView nonworkdayFromView; // 非工作日时间（从）
  TextView nonworkdayToView; // 非工作日时间（到）
  private LinearLayout remindLayout; // 提醒
  private LinearLayout workdayLayout; // 工作日

  /**
   * These flags and hours are read once in onCreate and only used there to set up the views.
   */
  private boolean pushEnabled; // 推送可用
  private boolean voiceEnabled; // 声音可用
  private boolean vibrationEnabled; // 震动可用
  private boolean timeslotEnabled; // 时间段可用
  private int workdayFrom; // 工作日开始时间
  private int workdayTo; // 工作日结束时间
  private int nonworkdayFrom; // 非工作日开始时间
  private int nonworkdayTo; // 非工作日结束时间

  /**
   * Hour labels from R.array.hour, shown as the picker's choices.
   */
  String[] hourOptions;
  int pickerIndex = 0;

  /**
   * 显示时间选择器
   */
  private void showTimePicker(int number) {
    // number is 1 for workday start, 2 for workday end, 3 for non-workday start and 4 for
    // non-workday end. The dialog always preselects the first item, whatever the current value is.
    new AlertDialog.Builder(this).setTitle(getString(R.string.time)).setSingleChoiceItems(hourOptions, 0, new RemindChoiceListener(this))
        .setPositiveButton(getString(R.string.confirm), new WorkTimeSelectListener(this, number)).create().show();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
    case R.id.receive_push_message:// 启用推送消息
      if (isChecked) {
        // 恢复推送
        JPushInterface.resumePush(this);
        // Stored push state follows the box at once, in both branches.
        preferenceStore.setPushMessage(true);
        remindLayout.setVisibility(View.VISIBLE);
      } else {
        // 停止推送并关闭各项提醒
        JPushInterface.stopPush(this);
        // Each setChecked(false) below that changes a checked box re-enters this method for that
        // box and writes the same false value again.
        remindLayout.setVisibility(View.GONE);
        preferenceStore.setVoice(false);
        preferenceStore.setVibration(false);
        preferenceStore.setTimeslot(false);
        preferenceStore.setPushMessage(false);
        voiceRemindBox.setChecked(false);
        vibrationRemindBox.setChecked(false);
        timeslotBox.setChecked(false);
      }
      break;
    case R.id.voice_remind:// 声音提醒
      if (isChecked) {
        preferenceStore.setVoice(true);
      } else {
        preferenceStore.setVoice(false);
      }
      break;
    case R.id.vibration_remind:// 震动提醒
      if (isChecked) {
        preferenceStore.setVibration(true);
      } else {
        preferenceStore.setVibration(false);
      }
      break;
    case R.id.remind_timeslot:
      // 消息提醒时段
      if (isChecked) {
        // The time slot box also shows or hides the layout that holds the hour fields.
        preferenceStore.setTimeslot(true);
        workdayLayout.setVisibility(View.VISIBLE);
      } else {
        preferenceStore.setTimeslot(false);
        workdayLayout.setVisibility(View.GONE);
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.workday_from:
      // 工作日：开始时间
      showTimePicker(1);
      break;
    case R.id.workday_to:
      // 工作日：结束时间
      showTimePicker(2);
      break;
    case R.id.nonworkday_from:
      // 非工作日：开始时间
      showTimePicker(3);
      break;
    case R.id.nonworkday_to:
      // 非工作日：结束时间
      showTimePicker(4);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_setting_remind);
    hourOptions = getResources().getStringArray(R.array.hour);

    pushEnabled = preferenceStore.getPushMessage();
    voiceEnabled = preferenceStore.getVoice();
    vibrationEnabled = preferenceStore.getVibration();
    // Each value is read straight from the SharedPreferences; a missing key yields false or 0.
    timeslotEnabled = preferenceStore.prefs.contains("TIMESLOT")
        ? preferenceStore.prefs.getBoolean("TIMESLOT", false) : false;
    workdayFrom = preferenceStore.prefs.contains("WORKDAYFROM")
        ? preferenceStore.prefs.getInt("WORKDAYFROM", 0) : 0;
    workdayTo = preferenceStore.prefs.contains("WORKDAYTO")
        ? preferenceStore.prefs.getInt("WORKDAYTO", 0) : 0;
    nonworkdayFrom = preferenceStore.prefs.contains("NONWORKDAYFROM")
        ? preferenceStore.prefs.getInt("NONWORKDAYFROM", 0) : 0;
    nonworkdayTo = preferenceStore.prefs.contains("NONWORKDAYTO")
        ? preferenceStore.prefs.getInt("NONWORKDAYTO", 0) : 0;

    setTitleText(getString(R.string.new_notice_remind));
    setRightText("");
    setLeftClickListener(new SettingRemindCloseListener(this));
    receivePushBox = (CheckBox) findViewById(R.id.receive_push_message);
    // Listeners are attached before the boxes are set up below, so any setChecked call that
    // changes a box runs onCheckedChanged. For example, if push is stored as on,
    // JPushInterface.resumePush runs every time the screen opens.
    receivePushBox.setOnCheckedChangeListener(this);
    voiceRemindBox = (CheckBox) findViewById(R.id.voice_remind);
    voiceRemindBox.setOnCheckedChangeListener(this);
    vibrationRemindBox = (CheckBox) findViewById(R.id.vibration_remind);
    vibrationRemindBox.setOnCheckedChangeListener(this);
    timeslotBox = (CheckBox) findViewById(R.id.remind_timeslot);
    timeslotBox.setOnCheckedChangeListener(this);
    workdayFromView = (TextView) findViewById(R.id.workday_from);
    // Stored hours are shown as plain numbers; for example, 8 is shown as "8".
    workdayFromView.setText(String.valueOf(workdayFrom));
    workdayFromView.setOnClickListener(this);
    workdayToView = (TextView) findViewById(R.id.workday_to);
    workdayToView.setText(String.valueOf(workdayTo));
    workdayToView.setOnClickListener(this);
    nonworkdayFromView = (TextView) findViewById(R.id.nonworkday_from);
    nonworkdayFromView.setText(String.valueOf(nonworkdayFrom));
    nonworkdayFromView.setOnClickListener(this);
    nonworkdayToView = (TextView) findViewById(R.id.nonworkday_to);
    nonworkdayToView.setText(String.valueOf(nonworkdayTo));
    nonworkdayToView.setOnClickListener(this);
    workdayLayout = (LinearLayout) findViewById(R.id.workday);
    remindLayout = (LinearLayout) findViewById(R.id.ll_remind);
    // With push off, the stored voice, vibration and time slot values are set to false, but the
    // local flags read above keep their earlier values.
    if (pushEnabled) {
      receivePushBox.setChecked(true);
      remindLayout.setVisibility(View.VISIBLE);
    } else {
      receivePushBox.setChecked(false);
      remindLayout.setVisibility(View.GONE);
      preferenceStore.setVoice(false);
      preferenceStore.setVibration(false);
      preferenceStore.setTimeslot(false);
    }
    if (voiceEnabled) {
      voiceRemindBox.setChecked(true);
    } else {
      voiceRemindBox.setChecked(false);
    }
    if (vibrationEnabled) {
      vibrationRemindBox.setChecked(true);
    } else {
      vibrationRemindBox.setChecked(false);
    }
    if (timeslotEnabled) {
      timeslotBox.setChecked(true);
      workdayLayout.setVisibility(View.VISIBLE);
    } else {
      timeslotBox.setChecked(false);
      workdayLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    JPushInterface.onPause(this);
    MobclickAgent.onPageEnd(getString(R.string.new_notice_remind));
    MobclickAgent.onPause(this);
    // Sent on every pause, whether or not anything was changed.
    Intent broadcastIntent = new Intent("com.ixvito.joyschool.teacher.BroadCast");
    broadcastIntent.putExtra("key", "setting_remind");
    sendBroadcast(broadcastIntent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    JPushInterface.onResume(this);
    MobclickAgent.onPageStart(getString(R.string.new_notice_remind));
    MobclickAgent.onResume(this);
  }
}
