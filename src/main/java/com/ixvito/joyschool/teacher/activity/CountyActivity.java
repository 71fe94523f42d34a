/*
 * Lists the areas of the province and city passed in the intent, so the user can pick one.
 * onCreate loads CityRegion entries through CityRegionUtil, copies each name into areaNames in the
 * same order and shows them with ClassNameAdapter, while CountyItemClickListener handles taps.
 * onResume and onPause report the page to JPush and to the Umeng analytics agent under the area
 * title.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.ClassNameAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.city.CityRegion;
import com.ixvito.joyschool.teacher.city.CityRegionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CountyActivity extends BaseActivity  {

	 private ClassNameAdapter adapter;
	 private ListView listView;
	   List areas ;
	    private List areaNames ;
	    String selectedCity;
	    String selectedArea;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		 setContentView(R.layout.view_base_list); 
		 setTitleText(getString(R.string.area)) ;
		 setLeftText("") ;
			View.OnClickListener listener= new  CountyCloseListener (this ) ;
	    	setLeftClickListener( listener);
	    	 
	     // The extras bundle must be present; getString returns null for a missing key, and that
	     // null is then passed on to getRegions.
	     this.province = this.getIntent().getExtras().getString("province");
	     this.city = this.getIntent().getExtras().getString("city");
	     
	     areas=CityRegionUtil.getRegions(this, province,city);
	     areaNames = new ArrayList();
	     // areaNames keeps the order of areas, and the list has no header, so list position i
	     // refers to areas.get(i).
	     for (int i = 0; i < areas.size(); i++) {
		     areaNames.add(((CityRegion) areas.get(i)).name);
		    }  
	    
	    	  listView= (ListView)findViewById(R.id.list);
	    	  adapter=new ClassNameAdapter(this, areaNames);	  
	    	   listView.setAdapter(adapter);
	    	    
		 listView.setOnItemClickListener(new  CountyItemClickListener(this));
	}

	 
	 private String province;
	    private String city;
 	    
		 @Override
		 protected void onPause(){ 
			 super.onPause();
			 JPushInterface.onPause(this);
			 // The page name must match the one given to onPageStart in onResume so the analytics
			 // agent can pair the two calls.
			 MobclickAgent.onPageEnd(  getString(R.string.area));
			 MobclickAgent.onPause(this);
		 }
		 
		 
		 @Override
		 protected void onResume(){
			 super.onResume();
			 JPushInterface.onResume(this);
			 MobclickAgent.onPageStart(getString(R.string.area));
			 MobclickAgent.onResume(this);
		 }
	 
}
