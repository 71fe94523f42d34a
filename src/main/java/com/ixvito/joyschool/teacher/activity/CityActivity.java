/*
 * Second level of a region picker. It lists the cities of the province passed in the intent
 * extras, as returned by CityRegionUtil.getCities, in a ListView driven by ClassNameAdapter and
 * CityItemClickListener. When the screen it opens answers request 1 with result 1, the received
 * data is handed straight back to this screen's caller with the same result and this screen
 * closes. The chosen region therefore reaches the parent in one step.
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

public class CityActivity extends BaseActivity {
	List towns;
	private ListView townList;
	private ClassNameAdapter townAdapter;
	String province;
	String selectedTown;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			setResult(1, data); // 直接返回父activity,带上省市区数据
			finish();
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_base_list);
		setTitleText(getString(R.string.town));
		setLeftText("");
		setLeftClickListener(new CityCloseListener(this));
		
		// The province extra is required, because getExtras() returns null when the intent carries
		// no extras.
		province = getIntent().getExtras().getString("province");

		towns = CityRegionUtil.getCities(this, province);
		townList = (ListView) findViewById(R.id.list);
		townAdapter = new ClassNameAdapter(this, towns);
		townList.setAdapter(townAdapter);
		
		townList.setOnItemClickListener(new CityItemClickListener(this));
	}

	 
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.town));
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.town));
	    MobclickAgent.onResume(this);
	}

}
