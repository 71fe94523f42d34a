/*
 * Lists provinces from CityRegionUtil in a ListView through ClassNameAdapter. Item taps go to
 * ProvinceItemClickListener and the title-bar back button goes to ProvinceBackListener. A screen
 * started with request code 1 that ends with result code 1 has its data passed on unchanged as
 * this screen's own result, and this screen then closes, so a pick made further down reaches
 * whoever opened it. Pause and resume report the page to push and analytics under the same string
 * used as the title.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.ClassNameAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.city.CityRegionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProvinceActivity extends BaseActivity {
    private ListView listView;
    private ClassNameAdapter adapter;
    List provinces;
    String selectedProvince;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored and this screen stays open.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_base_list);

        setTitleText(getString(R.string.province));
        setLeftText("");
        setLeftClickListener(new ProvinceBackListener(this));

        provinces = CityRegionUtil.getProvinces(this);

        listView = (ListView) findViewById(R.id.list);
        adapter = new ClassNameAdapter(this, provinces);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.province));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.province));
        MobclickAgent.onResume(this);
    }
}
