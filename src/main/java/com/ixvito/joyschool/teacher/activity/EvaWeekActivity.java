/*
 * Shows one student's evaluation for the current week: the date range, a list of scored items with
 * their average, and a free-text comment. onCreate reads the signed-in mobile, token and class id
 * from preferenceStore. It treats the user as the class master only when that mobile equals the
 * class record's masterMobile; anyone else gets a read-only page with the add and right-side
 * layouts hidden. Each load goes through loadEvaluations, which replaces any unfinished
 * EvaWeekLoadTask with a new one. The static helpers take the activity as an argument and update
 * its views from scoreItems, and onDataChanged recomputes the average whenever ratings change.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.RatingAdapter;
import com.ixvito.joyschool.teacher.adapter.RatingChangeCallback;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.model.Notification2;
import com.ixvito.joyschool.teacher.util.ListViewUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog2;

import java.util.ArrayList;

/**
 * @className:EvaWeekActivity
 * @classDescription:本周评价Activity
 */
public class EvaWeekActivity extends BaseActivity implements RatingChangeCallback {

    TextView nameText, totalText;
    ListView listView;

    String maxScore = "10";
    /**
     * Raw list that is shared with the adapter, so refreshList only needs notifyDataSetChanged
     * after it changes; onDataChanged casts each element to Exam and reads its location field as
     * an integer score.
     */
    ArrayList scoreItems = new ArrayList();
    RatingAdapter adapter;

    private RelativeLayout rightLayout;
    private LinearLayout addLayout;

    EditText contentInput;

    private Notification2 student;

    String weekDate, evaContent;

    private EvaWeekLoadTask loadTask;
    private EvaWeekCommentTask submitTask;

    /**
     * studentId is copied from student.type and stays 0 when the "student_entity" extra is null.
     */
    int studentId, position;

    String userId, token;
    int schoolId, currentClassId;

    /**
     * Cancels a load that has not finished before starting the next one, so two loads do not run
     * side by side. The step is handed unchanged to EvaWeekLoadTask: onCreate passes 0 and
     * onSubmit passes 4.
     */
    private void loadEvaluations(int step) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
        loadTask = new EvaWeekLoadTask(this,step);
        loadTask.execute();
    }

    /**
     * Package-level entry point that lets other classes trigger a load with a given step on this
     * activity.
     */
    static void startLoad(EvaWeekActivity activity, int step) {
        activity.loadEvaluations(step);
    }

    // Shows the week range as "M月D日~M月D日" and the average score.
    static void showWeekSummary(EvaWeekActivity activity, String startTime, String endTime) {
        // Both times must look like "Y-MM-DD ..." with the date before the first space. The month
        // and day come from the parts after the first and second '-', and only a single leading
        // zero is removed, so month "03" becomes "3" and day "10" stays "10". An input without two
        // '-' parts throws ArrayIndexOutOfBoundsException.
        String startMonth = startTime.split(" ")[0].split("-")[1];
        String startDay = startTime.split(" ")[0].split("-")[2];
        startMonth = startMonth.startsWith("0") ? startMonth.substring(1) : startMonth;
        startDay = startDay.startsWith("0") ? startDay.substring(1) : startDay;
        String start = startMonth + "月" + startDay + "日";
        String endMonth = endTime.split(" ")[0].split("-")[1];
        String endDay = endTime.split(" ")[0].split("-")[2];
        endMonth = endMonth.startsWith("0") ? endMonth.substring(1) : endMonth;
        endDay = endDay.startsWith("0") ? endDay.substring(1) : endDay;
        String end = endMonth + "月" + endDay + "日";
        activity.nameText.setText(start + "~" + end);
        activity.onDataChanged();
    }

    /**
     * The adapter is built once, on the first call, and gets readOnly at that moment, so readOnly
     * must already be set; onCreate sets it before loading. Later calls only notify the adapter.
     * Setting the listener routes rating changes back to onDataChanged.
     */
    static void refreshList(EvaWeekActivity activity) {
        if (activity.adapter == null) {
            activity.adapter = new RatingAdapter(activity, activity.scoreItems, activity.readOnly);
            activity.adapter.listener = activity;
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // Resizes the ListView to the summed height of its children after every refresh, so the
        // height follows the item count.
        new ListViewUtil();
        ListViewUtil.setListViewHeightByChildren(activity.listView);
    }

    int listRequestCode = 3503, submitRequestCode = 3700;

    @Override
    public final void onDataChanged() {
        // Parses every item's location, so a non-numeric value throws NumberFormatException. A
        // total of 0, which includes an empty list, shows "0" without dividing. Otherwise the
        // average is formatted to one decimal, and a trailing ".0" is dropped. Scores 8, 9 and 10
        // give 27/3 = "9.0", shown as "9"; scores 8 and 9 give "8.5".
        int total = 0;
        for (Exam item : (ArrayList<Exam>) scoreItems) {
            total += Integer.parseInt(item.location);
        }
        if(total == 0){
            totalText.setText("0");
        }else{
            String avg = String.format("%.1f",(float)total / (float)scoreItems.size());
            String result = avg.endsWith(".0")?avg.substring(0, avg.length()-2):avg;
            totalText.setText(result);
        }
    }
    
    boolean readOnly = false;

    public void back(View v) {
        finish();
    }
    
    public void onAddItem(View v){
        ConfirmDialog2 dialog2 = new ConfirmDialog2(this);
        dialog2.label = "名称：";
        dialog2.hint = "请输入评价项名称";
        dialog2.setPositiveButton(getString(R.string.confirm),new WeekNameDialogListener(this))
        .setNegativeButton(getString(R.string.cancel),new WeekCancelDialogListener(this));
        dialog2.create().show();
    }

    /**
     * True only when the signed-in mobile equals the class master's mobile; it decides between the
     * editable and the read-only layout.
     */
    private boolean isOwnStudent = false;

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_eva_week);
        userId = preferenceStore.getMobile();
        token = preferenceStore.getAccessToken();
        // schoolId and currentClassId both receive the stored class id.
        schoolId = currentClassId = preferenceStore.getClassId();
        ClassInfo classInfo = new ClassDao(this).findById(currentClassId);
        String ownerId = null;
        if(classInfo != null){
            ownerId = classInfo.masterMobile;
        } 
        // When no class record is found, ownerId stays null, equals returns false, and the page is
        // read-only.
        if(userId.equals(ownerId)){
            isOwnStudent = true;
        }
        // getExtras() must not be null, so this activity has to be started with the
        // "student_entity" extra.
        student = (Notification2) getIntent().getExtras().getSerializable("student_entity");
        if (student != null)
            studentId = student.type;
        contentInput = (EditText) findViewById(R.id.et_content);
        listView = (ListView) findViewById(R.id.list);
        nameText = (TextView) findViewById(R.id.tv_name);
        totalText = (TextView) findViewById(R.id.tv_mark_total);
        // Giving focus to the title text means the content input does not hold focus when the
        // screen opens.
        nameText.setFocusable(true);
        nameText.setFocusableInTouchMode(true);
        nameText.requestFocus();
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        rightLayout = (RelativeLayout) findViewById(R.id.ll_right);
        // The read-only setup has to run before loadEvaluations, because refreshList reads
        // readOnly when it first builds the adapter.
        if(isOwnStudent == false){
            addLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            readOnly = true;
            contentInput.setEnabled(false);
            listView.setOnItemClickListener(new WeekItemClickListener(this));
        }
        loadEvaluations(0);
    }

    /**
     * Passes the same student on to the history screen; intent is a field inherited from
     * BaseActivity.
     */
    public void onHistory(View v) {
        intent = new Intent(this, EvaWeekDetailActivity.class);
        intent.putExtra("student_entity", student);
        startActivity(intent);
    }

    /**
     * A load with step 4 starts on every tap, whether or not the comment is blank. The comment
     * task is started only for non-blank text, and any unfinished earlier comment task is
     * cancelled first.
     */
    public void onSubmit(View v) {
        evaContent = contentInput.getText().toString();
        loadEvaluations(4);
        if(!StringUtil.isBlank(evaContent)){
            if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED)
                submitTask.cancel(true);
            submitTask = new EvaWeekCommentTask(this);
            submitTask.execute();
        }
    }
}
