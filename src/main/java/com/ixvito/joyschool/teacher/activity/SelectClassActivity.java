/*
 * Shows the user's classes in a grid with one extra cell after the last class for adding a class.
 * Tapping another class writes its ids and a display name into preferenceStore and starts
 * refreshTask on a new thread. It then either closes straight away (when opened from "main") or
 * first broadcasts "refreshMember". A long press offers deletion only to the class's master,
 * matched by mobile number. The list is loaded by a ClassListLoader thread and a LoadClassesTask,
 * and it is cleared and loaded again when the add-class screen returns result 1.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.JoinClassAdapter2;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SelectClassActivity extends BaseActivity implements AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener {
  // 班级名
  private String className;
  private String gradeName;
  GridView gridView;
  // 班级列表
  ArrayList<ClassInfo> classList = new ArrayList<ClassInfo>();
  JoinClassAdapter2 adapter;

  // 来源
  private String sourcePage;
  // 学校背景
  String schoolType;
  /**
   * SelectClassHandler gets this activity so it can act on the screen from messages sent by the
   * background work.
   */
  Handler handler = new SelectClassHandler(this);

  ClassDao classDbHelper;
  int classId; // 当前班级
  String uid; // 手机号
  String accessToken;

  /**
   * Started on a new thread each time a different class is picked.
   */
  Runnable refreshTask = new GroupJoinRunnable(this);

  // 首次创建适配器，之后只刷新数据
  void refreshClassGrid() {
    // The adapter is built only once, with this activity's classList and selectedId taken from
    // classId at that moment. Later refreshes only call notifyDataSetChanged, so changes must be
    // made to that same list object.
    if (adapter == null) {
      adapter = new JoinClassAdapter2(this, classList, schoolType);
      adapter.selectedId = classId;
      gridView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  // 以各班级id作为推送标签
  void setPushTags(ArrayList list) {
    // Each class id becomes one push tag, and the Set drops repeats; for example, classes 3, 7 and
    // 3 give the tags {"3", "7"}. The alias is the user's mobile number.
    Set tags = new HashSet();
    for (int i = 0; i < list.size(); i++) {
      tags.add(String.valueOf(((ClassInfo) list.get(i)).classId));
    }
    JPushInterface.setAliasAndTags(this, uid, tags, null);
  }

      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the add-class screen. Only result code 1 clears the list and reloads
        // it; any other result leaves the grid unchanged.
        switch (requestCode) {
        case 1:
          switch (resultCode) {
          case 1:
            classList.clear();
            new LoadClassesTask(this).execute();
            break;

          default:
            break;
          }
          break;

        default:
          break;
        }
      }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_select_class);
    classDbHelper = new ClassDao(this);
    // Source page from the "key" extra; it decides below whether a class change closes at once
    // ("main") or first broadcasts a member refresh.
    sourcePage = getIntent().getExtras().getString("key");

    schoolType = preferenceStore.getLanguage();
    classId = preferenceStore.getClassId();
    uid = preferenceStore.getMobile();
    accessToken = preferenceStore.getAccessToken();

    setTitleText(getString(R.string.change_class));
    setRightText("");
    setLeftClickListener(new SelectClassCloseListener(this));

    gridView = (GridView) findViewById(R.id.pick_grade);

    gridView.setOnItemClickListener(this);
    gridView.setOnItemLongClickListener(this);
    new Thread(new ClassListLoader(this)).start();
    // 拉取数据
    new LoadClassesTask(this).execute();

  }

  @Override
  public void onItemClick(AdapterView<?> av, View v, int position, long id) {

    // A position equal to the list size is the cell after the last class. It opens
    // AddClassFirstActivity with request code 1.
    if (position == classList.size()) {
      intent = new Intent(SelectClassActivity.this, AddClassFirstActivity.class);
      startActivityForResult(intent, 1);
    } else {
      // Picking the class that is already current skips all updates and just closes.
      if (classId != ((ClassInfo) classList.get(position)).classId) {
        // 如果班级改变了
        gradeName = ((ClassInfo) classList.get(position)).grade;
        className = ((ClassInfo) classList.get(position)).className;
        preferenceStore.setOrgId(((ClassInfo) classList.get(position)).orgId);
        preferenceStore.setClassId(((ClassInfo) classList.get(position)).classId);
        preferenceStore.setGroupId(((ClassInfo) classList.get(position)).groupId);
        preferenceStore.setClassOrgType(((ClassInfo) classList.get(position)).orgType);
        // School type "1101" prefixes "Class-" unless the name already has "Class", blanks "All
        // Grade", and stores the class name before the grade. For example, "3" with grade "Grade
        // 2" becomes "Class-3Grade 2". Type "1100" adds a trailing 班, blanks 跨年级, and puts the
        // grade first. Other types keep the old stored name.
        if (schoolType.equals("1101")) {
          if (!className.contains("Class")) {
            className = "Class-" + className;
          }
          if (gradeName.equals("All Grade")) {
            gradeName = "";
          }
          preferenceStore.setClassName(className + gradeName);
        } else if (schoolType.equals("1100")) {
          if (!className.contains("班")) {
            className = className + "班";
          }
          if (gradeName.equals("跨年级")) {
            gradeName = "";
          }
          preferenceStore.setClassName(gradeName + className);
        }
        new Thread(refreshTask).start();
        // From the main page the activity just finishes; for any other source it sends the refresh
        // broadcast and then reaches the finish below.
        if (sourcePage.equals("main")) {
          finish();
          return;
        } else {
          // 通过广播通知刷新成员
          intent = new Intent("com.ixvito.joyschool.teacher.BroadCast");
          intent.putExtra("key", "refreshMember");
          sendBroadcast(intent);
        }
      }
      finish();
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
    // Returning true for every position consumes the long press, including on the add cell, which
    // does nothing.
    if (position == classList.size()) {

    } else if (uid.equals(((ClassInfo) classList.get(position)).masterMobile)) {
      // Only reached when the class's masterMobile equals the user's mobile; anyone else gets a
      // no-permission toast instead.
      ConfirmDialog dialog = new ConfirmDialog(this);
      dialog.message = getString(R.string.comfirm_detete_class);
      dialog.setPositiveButton(getString(R.string.confirm), new DeleteClassDialogListener(this, position)).setNegativeButton(
          getString(R.string.cancel), new DismissDialogListener6(this));
      dialog.create().show();
    } else {
      ToastUtil.showShort(this, "您没有权限删除该班级");
    }
    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    JPushInterface.onPause(this);
    MobclickAgent.onPageEnd(getString(R.string.change_class));
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    JPushInterface.onResume(this);
    MobclickAgent.onPageStart(getString(R.string.change_class));
    MobclickAgent.onResume(this);
  }
}
