/*
 * Lets the user pick a grade from a fixed string array. The English array is used when
 * preferenceStore.getLanguage() returns "1101", and the default array otherwise. The list is shown
 * through ClassNameAdapter, and item taps go to GetClassItemClickListener. The back key returns
 * gradeName with result code 0.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.ClassNameAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @类描述 : 选择年级
 */
public class GetClassActivity extends BaseActivity {
    private ListView listView;
    List gradeList;
    private ClassNameAdapter adapter;
    private String schoolType;
    /**
     * Starts as the "grade_name" extra and is the value returned to the caller on back.
     */
    String gradeName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_base_list);
        setTitleText(getString(R.string.grade));
        setLeftText("");

        setLeftClickListener(new GetClassConfirmListener(this));

        schoolType = preferenceStore.getLanguage();
        gradeName = getIntent().getExtras().getString("grade_name");
        String[] strArry = null;
        // getLanguage() must not return null here, because equals is called on it.
        if (schoolType.equals("1101")) {
            strArry = getResources().getStringArray(R.array.grade_type_en);
        } else {
            strArry = getResources().getStringArray(R.array.grade_type);
        }

        // The array is copied into an ArrayList because Arrays.asList is fixed-size and cannot
        // grow or shrink.
        gradeList = new ArrayList(Arrays.asList(strArry));

        listView = (ListView) findViewById(R.id.list);

        adapter = new ClassNameAdapter(this, gradeList);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new GetClassItemClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result before finish so the caller receives gradeName, with result code 0,
        // after the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 手机返回键
            intent = new Intent();
            intent.putExtra("grade_name", gradeName);
            setResult(0, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.grade));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.grade));
        MobclickAgent.onResume(this);
    }
}
