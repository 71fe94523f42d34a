/*
 * Lets the teacher select several students from the list passed in the "array" extra, shown in a
 * grid with a check-all box. onConfirm collects the type value of each checked entry and opens
 * EvaBehaviorActivity with those ids. A result of 2 from that screen is passed on to this screen's
 * caller, and this screen then closes.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Notification2;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class EvaBehaviorMoreActivity extends BaseActivity{
    private CheckBox checkAllBox;
    private GridView gridView;

    ArrayList students;
    BehaviorAdapter adapter;

    public void back(View v){
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_eva_behavior_more);
        Bundle intent = this.getIntent().getExtras();
        students = (ArrayList) intent.get("array");

        checkAllBox = (CheckBox) this.findViewById(R.id.ck_checkall);
        gridView = (GridView) this.findViewById(R.id.gv_gridview);
        adapter = new BehaviorAdapter(EvaBehaviorMoreActivity.this);
        gridView.setAdapter(adapter);
        checkAllBox.setOnCheckedChangeListener(new CheckAllListener(this));
    }

    public void onConfirm(View v) {
        ArrayList myStudents = new ArrayList();
        // checkedItems is keyed by adapter position, and a missing key means the entry is
        // unchecked. Only positions below getCount are scanned, so ids are collected in grid
        // order.
        HashMap<Integer, Notification2> map = adapter.checkedItems;
        int size = adapter.getCount();
        for (int i=0; i < size; i++) {
            if (map.get(i) != null) {
                myStudents.add(Integer.valueOf(map.get(i).type));
            }
        }
        // With nothing checked, a toast asks for a selection and no screen is opened.
        if (myStudents.size() <= 0) {
            ToastUtil.showShort(this,"请选择你要评价的学生");
            return;
        }
        Intent intent = new Intent(EvaBehaviorMoreActivity.this, EvaBehaviorActivity.class);
        intent.putExtra("target_array", myStudents);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 returning result 2 closes this screen; any other result leaves it open
        // for another selection.
        if (requestCode == 2) {
            if (resultCode == 2) {
                setResult(2);
                this.finish();
            }
        }
    }
}
