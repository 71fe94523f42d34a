/*
 * Lists a student's past evaluation periods. onCreate reads the mobile and token, takes the
 * student from the "student_entity" extra, attaches EvaWeekItemClickListener to the list, and
 * starts a WeekListTask to load the entries.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Notification2;

import java.util.ArrayList;

/**
 * @className:EvaWeekDetailActivity
 * @classDescription:时间列表Activity
 */
public class EvaWeekDetailActivity extends BaseActivity {

    ListView listView;

    int studentId;
    /**
     * Raw list of the loaded periods, kept on the activity so that package-level code can read it.
     */
    ArrayList scoreItems = new ArrayList();

    private WeekListTask loadTask;
    
    private Notification2 student;

    String userId, token;

    public void back(View v) {
        finish();
    }

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_eva_week_detail);
        userId = preferenceStore.getMobile();
        token = preferenceStore.getAccessToken();
        student = (Notification2) getIntent().getExtras().getSerializable("student_entity");
        // studentId is copied from student.type and stays 0 when the extra holds no student.
        if (student != null)
            studentId = student.type;
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new EvaWeekItemClickListener(this));
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
        loadTask = new WeekListTask(this);
        loadTask.execute();
    }
}
