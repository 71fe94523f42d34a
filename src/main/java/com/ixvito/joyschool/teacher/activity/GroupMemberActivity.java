/*
 * Shows the members of the current class in a grid. They are read once from ClassMemberDao in
 * onCreate, and the page is reported to JPush and Umeng on pause and resume.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.widget.GridView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.ClassAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @类描述 : 群聊成员
 */
public class GroupMemberActivity extends BaseActivity {

    private GridView gridView;
    private ClassAdapter adapter;
    private ClassMemberDao loader;
    /**
     * The list is handed to ClassAdapter as is, so the grid shows exactly what was loaded.
     */
    private ArrayList members = new ArrayList();
    private int currentClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_class_dialogue_groupchat_members);
        loader = new ClassMemberDao(this);
        currentClassId = preferenceStore.getClassId();
        // Members are loaded only at creation; they are not reloaded on resume.
        members.addAll(loader.findByClass(currentClassId));
        setTitleText(getString(R.string.group_member));
        setLeftText("");

        setLeftClickListener(new GroupMemberBackListener(this));

        gridView = (GridView) findViewById(R.id.pull_refresh_grid);

        adapter = new ClassAdapter(this, members);

        gridView.setAdapter(adapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // The Umeng page name is the update_teacher string, the same one GetTeacherActivity uses,
        // and onResume starts the page under that same name.
        MobclickAgent.onPageEnd(getString(R.string.update_teacher));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.update_teacher));
        MobclickAgent.onResume(this);
    }
}
