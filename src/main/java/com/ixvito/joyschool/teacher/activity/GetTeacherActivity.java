/*
 * Teacher list with a search box. onCreate reads the class id, org id, mobile and token, and
 * starts LoadTeacherTask. It binds TeacherFilterAdapter to the shared teachers list and wires the
 * search watcher, the clear button and item taps. When a child returns request and result code 2,
 * that code is passed up to the caller and this screen closes.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.TeacherFilterAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GetTeacherActivity extends BaseActivity {

    TeacherFilterAdapter adapter;
    private ListView listView;

    /**
     * The same list object goes to the adapter, so anything added to it shows once the adapter is
     * notified.
     */
    List teachers = new ArrayList();

    private ImageView clearButton;
    EditText searchInput;
    int classId;
    int orgId; // org_id of the teacher list
    String accessToken; // uid (手机号), compared with the teachers' uids
    String userId; // access_token
    TextWatcher searchWatcher = new GetTeacherSearchWatcher(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair (2, 2) is handled; the result is set to 2 for this activity's own caller.
        if (requestCode == 2 && resultCode == 2) {
            setResult(2);
            this.finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_classinfo_update_teacher_list);
        classId = preferenceStore.getClassId();
        orgId = preferenceStore.getOrgId();
        // Per the field comments, accessToken receives the mobile and userId the access token;
        // code reading these fields must follow this assignment.
        accessToken = preferenceStore.getMobile();
        userId = preferenceStore.getAccessToken();
        setTitleText(getString(R.string.update_teacher));
        setLeftText("");

        setLeftClickListener(new GetTeacherCloseListener(this));
        listView = (ListView) this.findViewById(R.id.list);

        searchInput = (EditText) this.findViewById(R.id.search_edit);
        searchInput.addTextChangedListener(searchWatcher);

        clearButton = (ImageView) this.findViewById(R.id.delete);
        clearButton.setOnClickListener(new GetTeacherClearListener(this));

        // The task starts before the adapter exists. AsyncTask delivers its main-thread callbacks
        // only after onCreate returns, and by then the adapter is set.
        new LoadTeacherTask(this).execute();

        adapter = new TeacherFilterAdapter(this, teachers);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new GetTeacherItemClickListener(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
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
