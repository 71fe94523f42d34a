/*
 * Shows a paged list of feedback with pull-to-refresh. onCreate reads the stored credentials and
 * loads the first page. loadPage moves the offset and starts a FeedbackLoadTask, cancelling any
 * unfinished one. The static requestPage and refreshAdapter take the activity as a parameter.
 * refreshAdapter builds the adapter over items once and afterwards only notifies it.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.EvaRespondAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;

import java.util.ArrayList;

public class EvaRespondActivity extends BaseActivity {

    private FeedbackLoadTask loadTask;

    public void back(View v){
        this.finish();
    }

    EvaRespondAdapter adapter;

    PullableListView listView;
    PullToRefreshLayout refreshLayout;
    TextView emptyView;

    /**
     * After loadPage(0) the offset is 0; two calls of loadPage(2) then move it to 10 and 20.
     */
    int offset = 0;
    int pageSize = 10;

    /**
     * Shared by reference with the adapter, so changes show after notifyDataSetChanged.
     */
    ArrayList items = new ArrayList();

    String userId, accessToken;
    int classId;

    // Action 2 loads the next page; any other action starts again from the first one.
    private void loadPage(int action) {

        if (action == 2) {
            // The offset moves before the task runs, so a cancelled page request still advances
            // it.
            offset += pageSize;
        } else {
            offset = 0;
        }
        // Cancels an unfinished earlier task so only the newest page request runs.
        if (this.loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new FeedbackLoadTask(this, action);
        loadTask.execute();

    }

    static void requestPage(EvaRespondActivity activity, int action) {
        activity.loadPage(action);
    }

    static void refreshAdapter(EvaRespondActivity activity) {
        if (activity.adapter == null) {
            activity.adapter = new EvaRespondAdapter(activity, activity.items);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_eva_respond);
        userId = preferenceStore.getMobile();
        accessToken = preferenceStore.getAccessToken();
        classId = preferenceStore.getClassId();

        emptyView = (TextView) this.findViewById(R.id.tv_no);
        refreshLayout = (PullToRefreshLayout) this.findViewById(R.id.pull_refresh_layout);
        refreshLayout.setOnRefreshListener(new RespondRefreshListener(this));
        listView = (PullableListView) this.findViewById(R.id.pull_refresh_list);

        loadPage(0);
    }
}
