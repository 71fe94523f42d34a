/*
 * Shows one student's behavior records. onCreate reads the stored token, mobile and class id, and
 * takes the student from the "student_entity" extra. It then adds a header holding the praise,
 * criticism and total views above the list, and starts an EvaBehaviorDetailTask. showRecords is
 * static and takes the activity as a parameter. It reads the shared records list, fills the header
 * and creates or refreshes the adapter over that same list.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.EvaBehaviorDetailAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.BehaviorRecord;
import com.ixvito.joyschool.teacher.model.Notification2;

import java.util.ArrayList;

public class EvaBehaviorDetailActivity extends BaseActivity {
    int requestCode = 3502;
    /**
     * Taken from student.type; stays 0 when no student entity was passed.
     */
    int studentId;
    /**
     * Raw list handed by reference to the adapter. showRecords casts every element to
     * BehaviorRecord, so it must hold only those.
     */
    ArrayList records = new ArrayList();
    EvaBehaviorDetailAdapter adapter;

    ListView listView;
    LinearLayout contentLayout;
    TextView emptyView;
    private TextView titleView;

    TextView markTotalView;
    TextView praiseView;
    TextView criticismView;

    private EvaBehaviorDetailTask loadTask;

    String token;
    String sessionId;
    int term;

    private LayoutInflater inflater;
    private Notification2 student;

    // Counts praise (3700) and criticism (3701) records, sums their scores and shows them in the header.
    static void showRecords(EvaBehaviorDetailActivity activity) {
        // Net score: praise adds its score and criticism subtracts it, so one praise of "5" and
        // one criticism of "2" give 3. Records of any other type change neither the counts nor the
        // total. Each score must be a decimal integer string, as Integer.parseInt requires.
        int total = 0;
        int criticismCount = 0;
        int praiseCount = 0;
        for (BehaviorRecord record : (ArrayList<BehaviorRecord>) activity.records) {
            if (record.type == 3700) {
                praiseCount++;
                total = Integer.parseInt(record.score) + total;
                continue;
            }
            if (record.type == 3701) {
                criticismCount++;
                total -= Integer.parseInt(record.score);
            }
        }
        Spanned praiseText = Html.fromHtml("表扬 <font color=\"#5BD594\">" + praiseCount + "</font> 次");
        activity.praiseView.setText(praiseText);
        Spanned criticismText = Html.fromHtml("批评 <font color=\"#FF5008\">" + criticismCount + "</font> 次");
        activity.criticismView.setText(criticismText);
        activity.markTotalView.setText(String.valueOf(total));
        // The adapter is built once over the same records object, so later calls only notify it of
        // changes instead of rebuilding.
        if (activity.adapter == null) {
            activity.adapter = new EvaBehaviorDetailAdapter(activity, activity.records);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    public void back(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_eva_behavior_detail);
        token = preferenceStore.getAccessToken();
        sessionId = preferenceStore.getMobile();
        term = preferenceStore.getClassId();

        Bundle intent = this.getIntent().getExtras();
        // With no student extra, the title stays as laid out and studentId keeps 0.
        student = (Notification2) intent.getSerializable("student_entity");

        titleView = (TextView) this.findViewById(R.id.tv_title);
        listView = (ListView) this.findViewById(R.id.list);
        inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the header views are found through the header rather than
        // the activity.
        View header = inflater.inflate(
                R.layout.view_eva_behavior_detail_header, null);
        // Added before the adapter is set, which older ListView versions require for header views.
        listView.addHeaderView(header);

        markTotalView = (TextView) header.findViewById(R.id.tv_mark_total);
        praiseView = (TextView) header.findViewById(R.id.tv_pra);
        criticismView = (TextView) header.findViewById(R.id.tv_cri);

        contentLayout = (LinearLayout) this.findViewById(R.id.ll_content);
        emptyView = (TextView) this.findViewById(R.id.tv_no);

        if (student != null) {
            titleView.setText(student.title);
            studentId = student.type;
        }


        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }

        // Started only after every view is bound, so anything the task updates already exists.
        loadTask = new EvaBehaviorDetailTask(this);
        loadTask.execute();

    }
}
