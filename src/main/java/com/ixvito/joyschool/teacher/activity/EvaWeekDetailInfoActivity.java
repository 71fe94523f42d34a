/*
 * Shows one past evaluation period in read-only form. onCreate takes the period from the "week"
 * extra, using its province as the start date and its city as the end date, and the student id
 * from the "student_id" extra. It then starts EvaWeekDetailInfoTask. The static helpers format the
 * date range, compute the average from scoreItems, and bind a RatingAdapter that is always
 * read-only.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.RatingAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Address;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.util.ListViewUtil;

import java.util.ArrayList;

/**
 * @className:EvaWeekDetailInfoActivity
 * @classDescription:时间段评价详情Activity
 */
public class EvaWeekDetailInfoActivity extends BaseActivity {

    ListView listView;

    TextView contentText, dateText, noText, totalText;

    /**
     * Raw list of Exam items; each item's location is parsed as its integer score.
     */
    ArrayList scoreItems = new ArrayList();
    RatingAdapter adapter;

    int studentId;
    private Address week;
    String startDate, endDate;
    int listCode = 3503;
    private EvaWeekDetailInfoTask loadTask;
    RelativeLayout weekLayout;

    String userId, token;
    int schoolId;

    // Shows the week range as "M月D日~M月D日" and the average score.
    static void showWeekSummary(EvaWeekDetailInfoActivity activity, String startTime, String endTime) {
        // Both times must be "Y-MM-DD ..." with at least two '-' parts in front of the first
        // space, or the indexing throws. Unlike the editable screen, the average is computed here
        // in the same call, so scoreItems must be filled before this runs or the result is stale.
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
        activity.dateText.setText(start + "~" + end);
        int total = 0;
        for (Exam item : (ArrayList<Exam>) activity.scoreItems) {
            total += Integer.parseInt(item.location);
        }
        // A total of 0, which also covers an empty list, shows "0" without a 0/0 division.
        // Otherwise, scores 7 and 8 give 15/2 = "7.5", and scores 6 and 6 give "6.0", shown as
        // "6".
        if (total == 0) {
            activity.totalText.setText("0");
        } else {
            String avg = String.format("%.1f", (float) total / (float) activity.scoreItems.size());
            String result = avg.endsWith(".0") ? avg.substring(0, avg.length() - 2) : avg;
            activity.totalText.setText(result);
        }
    }

    static void refreshList(EvaWeekDetailInfoActivity activity) {
        if (activity.adapter == null) {
            // The adapter is always read-only and has no change listener, so the shown average
            // changes only through showWeekSummary.
            activity.adapter = new RatingAdapter(activity, activity.scoreItems, true);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        new ListViewUtil();
        ListViewUtil.setListViewHeightByChildren(activity.listView);
    }

    public void back(View v) {
        finish();
    }

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_eva_week_detail_info);
        userId = preferenceStore.getMobile();
        token = preferenceStore.getAccessToken();
        schoolId = preferenceStore.getClassId();
        week = (Address) getIntent().getExtras().getSerializable("week");
        // getInt returns 0 when "student_id" is absent; getExtras() itself must not be null.
        studentId = getIntent().getExtras().getInt("student_id");
        // Without a "week" extra, startDate and endDate stay null.
        if (week != null) {
            startDate = week.province;
            endDate = week.city;
        }
        listView = (ListView) findViewById(R.id.list);
        contentText = (TextView) findViewById(R.id.et_content);
        dateText = (TextView) findViewById(R.id.tv_name);
        noText = (TextView) findViewById(R.id.tv_no);
        weekLayout = (RelativeLayout) findViewById(R.id.rl_week);
        totalText = (TextView) findViewById(R.id.tv_mark_total);
        // Giving focus to the date text keeps focus off the other views when the screen opens.
        dateText.setFocusable(true);
        dateText.setFocusableInTouchMode(true);
        dateText.requestFocus();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
        loadTask = new EvaWeekDetailInfoTask(this);
        loadTask.execute();
    }
}
