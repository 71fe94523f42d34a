/*
 * Lists the class's students for praise and criticism, grouped under the first letter of each
 * name's pinyin. The list has pull-to-refresh and three sortable header columns: name, criticism
 * and week. Loads run through StudentListTask with an action code. groupByInitial refills the
 * initials, groups and section offset collections in place, and GroupedEvaAdapter was built over
 * those same objects, so refreshAdapter only needs to notify it. Row taps arrive through
 * EvaItemListener and open other screens with request code 2. A result of 2, a changed class id on
 * resume, or a sort change reloads the list.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableListView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.EvaItemListener;
import com.ixvito.joyschool.teacher.adapter.GroupedEvaAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Notification2;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaCriPraActivity extends BaseActivity implements View.OnClickListener, EvaItemListener {
    // 4000: by name; 4001/4002: criticism desc/asc; 4003/4004: week desc/asc
    int sortMode = 4000;

    private PullableListView listView;
    PullToRefreshLayout refreshLayout;
    GroupedEvaAdapter adapter;

    /**
     * Cleared at the start of every load and shared with the adapter, so it is empty until a load
     * refills it.
     */
    ArrayList students = new ArrayList();

    private TextView nameSortView;
    private TextView criSortView;
    private TextView weekSortView;
    private LinearLayout nameSortLayout;
    private LinearLayout criSortLayout;
    private LinearLayout weekSortLayout;

    private LayoutInflater inflater;
    TextView emptyView;

    private StudentListTask loadTask;

    String userId, accessToken;
    int classId;

    /**
     * The adapter holds these very objects, so they are cleared and refilled rather than replaced.
     * sectionOffsets at index i is the number of students in all groups before initials at index
     * i.
     */
    List initials;
    Map groups;
    List sectionOffsets;
    Map sectionOffsetMap;

    /**
     * First called from onCreate with empty collections; every later call only notifies the
     * existing adapter.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new GroupedEvaAdapter(this, students, groups, initials, sectionOffsets);
            adapter.listener = this;
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Action 0 is used for the first load, 1 by loadMore, and 2 after a sort change, class change
     * or result. An unfinished earlier task is cancelled so only the newest load runs.
     */
    private void loadData(int action) {
        this.students.clear();

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }

        loadTask = new StudentListTask(this, action);
        loadTask.execute();
    }

    /**
     * Resets all three columns to grey with no icon, then marks the column whose TextView id
     * matches in orange with the icon on its right. A view with any other id leaves every column
     * grey.
     */
    private void updateSortIndicator(int iconId, View component) {
        criSortView.setTextColor(0xff686868);
        weekSortView.setTextColor(0xff686868);
        nameSortView.setTextColor(0xff686868);
        nameSortView.setCompoundDrawables(null, null, null, null);
        criSortView.setCompoundDrawables(null, null, null, null);
        weekSortView.setCompoundDrawables(null,null,null,null);

        Drawable drawable = getResources().getDrawable(iconId);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());

        switch (component.getId()) {
            case R.id.tv_cri:
                criSortView.setTextColor(0xffff9c00);
                criSortView.setCompoundDrawables(null,null,drawable,null);
                break;
            case R.id.tv_name:
                nameSortView.setTextColor(0xffff9c00);
                nameSortView.setCompoundDrawables(null,null,drawable,null);
                break;
            case R.id.tv_week:
                weekSortView.setTextColor(0xffff9c00);
                weekSortView.setCompoundDrawables(null,null,drawable,null);
                break;
        }
    }

    // Groups the students by the first letter of their name's pinyin; other names go under "#".
    static void groupByInitial(EvaCriPraActivity activity, ArrayList list) {
        int i = 0;
        activity.groups.clear();
        activity.initials.clear();
        activity.sectionOffsets.clear();
        activity.sectionOffsetMap.clear();
        for (int index = 0; index < list.size(); index++) {
            Notification2 student = (Notification2) list.get(index);
            String pinyin = null;
            try {
                pinyin = StringUtil.getPinyinAbbr(student.title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A name whose abbreviation starts with "z" goes under "Z". An empty abbreviation, or
            // one starting with a digit, goes under "#".
            String initial = (pinyin == null || pinyin.isEmpty()) ? "#" : pinyin.substring(0, 1).toUpperCase();
            // Inside each group, students keep the order in which the list supplied them.
            if (initial.matches("[A-Z]")) {
                if (activity.initials.contains(initial)) {
                    ((List) activity.groups.get(initial)).add(student);
                } else {
                    activity.initials.add(initial);
                    List group = new ArrayList();
                    group.add(student);
                    activity.groups.put(initial, group);
                }
            } else if (activity.initials.contains("#")) {
                ((List) activity.groups.get("#")).add(student);
            } else {
                activity.initials.add("#");
                List group = new ArrayList();
                group.add(student);
                activity.groups.put("#", group);
            }
        }
        // Plain string order puts "#" first, since '#' sorts before 'A'.
        Collections.sort(activity.initials);
        // With groups A of 2, B of 3 and C of 1 students, the offsets come out as 0, 2 and 5.
        int start = 0;
        for (; i < activity.initials.size(); i++) {
            activity.sectionOffsetMap.put((String) activity.initials.get(i), start);
            activity.sectionOffsets.add(Integer.valueOf(start));
            start = ((List) activity.groups.get(activity.initials.get(i))).size() + start;
        }
    }

    static void loadMore(EvaCriPraActivity activity) {
        activity.loadData(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_eva_list);
        userId = preferenceStore.getMobile();
        accessToken = preferenceStore.getAccessToken();
        classId = preferenceStore.getClassId();

        // Remembers the class this list was loaded for, so onResume reloads only when the class
        // changes.
        lastKey = classId;

        initials = new ArrayList();
        groups = new HashMap();
        sectionOffsets = new ArrayList();
        sectionOffsetMap = new HashMap();

        emptyView = (TextView) this.findViewById(R.id.tv_no);
        refreshLayout = (PullToRefreshLayout) this.findViewById(R.id.pull_refresh_layout);
        refreshLayout.setRefreshMode(2);
        refreshLayout
                .setOnRefreshListener(new EvaCriPraRefreshListener(this));
        listView = (PullableListView) this.findViewById(R.id.pull_refresh_list);

        inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.view_eva_list_header, null);
        listView.addHeaderView(header);

        nameSortView = (TextView) this.findViewById(R.id.tv_name);
        criSortView = (TextView) this.findViewById(R.id.tv_cri);
        weekSortView = (TextView) this.findViewById(R.id.tv_week);
        nameSortLayout = (LinearLayout) this.findViewById(R.id.ll_name);
        criSortLayout = (LinearLayout) this.findViewById(R.id.ll_cri);
        weekSortLayout = (LinearLayout) this.findViewById(R.id.ll_week);
        nameSortLayout.setOnClickListener(this);
        criSortLayout.setOnClickListener(this);
        weekSortLayout.setOnClickListener(this);

        // Starts with the name column marked ascending, matching sortMode 4000.
        updateSortIndicator(R.drawable.icon_eva_sort_az, nameSortView);

        // Created empty before the first load so the list already has an adapter when data
        // arrives.
        refreshAdapter();

        loadData(0);

    }

    /**
     * Read only while sortMode is 4000.
     */
    private boolean nameAscending = true;
    private int lastKey;

    @Override
    public void onClick(View v){
        int id = 0;
        switch (v.getId()) {
            case R.id.ll_name:
                if (sortMode == 4000) {

                    // A second tap on the name column reverses the section order in place, without
                    // a reload. The offsets are then rebuilt: A, B, C with sizes 2, 3, 1 become C,
                    // B, A with offsets 0, 1, 4. A third tap reloads with action 2 instead of
                    // reversing again.
                    if (nameAscending) {
                        // Offsets depend on section order, so they must be cleared before the
                        // reversed order is walked.
                        sectionOffsets.clear();
                        sectionOffsetMap.clear();

                        nameAscending = false;
                        Collections.reverse(initials);

                        int start = 0;
                        for (int i = 0; i < initials.size(); i++) {
                            sectionOffsetMap.put(initials.get(i), start);
                            sectionOffsets.add(start);
                            int size  = ((List) groups.get(initials.get(i))).size();
                            start += size;
                        }

                        refreshAdapter();

                        id = R.drawable.icon_eva_sort_za;
                    } else {
                        nameAscending = true;
                        sortMode = 4000;
                        loadData(2);
                        id = R.drawable.icon_eva_sort_az;
                    }
                } else {
                    nameAscending = true;
                    id = R.drawable.icon_eva_sort_az;
                    sortMode = 4000;
                    loadData(2);
                }
                this.updateSortIndicator(id, nameSortView);
                break;
            case R.id.ll_cri:
                // Coming from any other mode, the first tap sorts descending and each repeated tap
                // flips the direction. Every tap reloads.
                if (sortMode == 4001) {
                    sortMode = 4002;
                    id = R.drawable.icon_eva_sort_asc;
                } else {
                    sortMode = 4001;
                    id = R.drawable.icon_eva_sort_desc;
                }
                loadData(2);
                this.updateSortIndicator(id, criSortView);
                break;
            case R.id.ll_week:
                if (sortMode == 4003) {
                    sortMode = 4004;
                    id = R.drawable.icon_eva_sort_asc;
                } else {
                    sortMode = 4003;
                    id = R.drawable.icon_eva_sort_desc;
                }
                loadData(2);
                this.updateSortIndicator(id, weekSortView);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The class may have been switched on another screen while this one was paused.
        classId = preferenceStore.getClassId();
        if (classId != lastKey) {
            lastKey = classId;
            loadData(2);
        }
        // A static flag shared with EvaActivity; it is reset and the loading dialog dismissed only
        // once per time it is set.
        if (EvaActivity.respondOpened) {
            EvaActivity.respondOpened = false;
            DialogUtils.dismissLoadingDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen started from here uses request 2, so a result of 2 from any of them
        // reloads.
        if (requestCode == 2) {
            if (resultCode == 2) {
                loadData(2);
            }
        }
    }


    public void onMore(View v) {
        intent = new Intent(EvaCriPraActivity.this, EvaBehaviorMoreActivity.class);
        Bundle bag = new Bundle();
        // Passes the current students list, which is empty while a load is still running, because
        // loadData clears it first.
        bag.putSerializable("array", students);

        intent.putExtras(bag);
        startActivityForResult(intent, 2);
    }

    @Override
    public final void onWeekClick(Notification2 item) {

        intent = new Intent(EvaCriPraActivity.this, EvaWeekActivity.class);
        intent.putExtra("student_entity", item);
        startActivityForResult(intent, 2);
    }

    @Override
    public final void onTotalClick(Notification2 data) {
        // Sends a single id under the same "target_array" key as the multi-select screen, plus the
        // student entity.
        ArrayList myStudents = new ArrayList();
        myStudents.add(Integer.valueOf(data.type));
        intent = new Intent(EvaCriPraActivity.this, EvaBehaviorActivity.class);
        intent.putExtra("target_array", myStudents);
        intent.putExtra("student_entity", data);
        startActivityForResult(intent, 2);
    }

    public void onSetting(View v){
        // Started without a result, so changes made there do not reload this list.
        intent = new Intent(EvaCriPraActivity.this, EvaSettingActivity.class);
        startActivity(intent);
    }
}
