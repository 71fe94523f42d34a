/*
 * Shows a swipeable walkthrough of three full-page images with a row of indicator dots, and a
 * start button that appears only on the last page. onCreate builds one ImageView per entry in
 * pageImages into pageViews and installs HelpPagerAdapter. It then calls initPoints, which binds
 * the existing children of the dot layout to pointViews. onPageSelected keeps the selected dot and
 * the button in step with the page, and a tap on the button goes to HelpLoginClickListener.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HelpActivity extends Activity implements ViewPager.OnPageChangeListener {

	private int[] pageImages;
	private ImageView[] pointViews;
	private LinearLayout pointLayout;
	private ViewPager viewPager;
	private Button startButton;

	ArrayList pageViews;

	// 当前的位置
	private int currentPage = 0;

	/**
	 * pageViews and pointViews are both sized from pageImages, so adding a drawable here adds a
	 * page and needs one more dot.
	 */
	public HelpActivity() {
		pageImages = new int[] { R.drawable.bg_page1, R.drawable.bg_page2,
				R.drawable.bg_page3 };
		pointViews = new ImageView[pageImages.length];
		pageViews = new ArrayList();
	}

	// 设置点的位置
	private void initPoints() {
		for (int i = 0; i < pageImages.length; i++) {
			// The dot layout must already hold at least pageImages.length children; getChildAt
			// returns null past the end and the next line would then throw.
			pointViews[i] = (ImageView) pointLayout.getChildAt(i);
			pointViews[i].setImageResource(R.drawable.point_normal);
		}
		// Starts on page 0 so that onPageSelected's first call clears the right dot.
		currentPage = 0;
		pointViews[currentPage].setImageResource(R.drawable.point_select);
	}

	@Override
	public final void onPageSelected(int position) {
		pointViews[position].setImageResource(R.drawable.point_select);
		pointViews[currentPage].setImageResource(R.drawable.point_normal);
		currentPage = position;
		// With three images the button shows only at position 2 (length 3 minus 1) and is hidden
		// again when swiping back.
		if (currentPage == pageImages.length - 1) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		setContentView(R.layout.view_help);
		startButton = (Button) findViewById(R.id.btn_start);

		viewPager = (ViewPager) findViewById(R.id.s_viewPage);
		viewPager.setOnPageChangeListener(this);
		pointLayout = (LinearLayout) findViewById(R.id.linearlayout);
		for (int i = 0; i < pageImages.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(pageImages[i]);
			// The tag records each image's page index, 0 to 2.
			iv.setTag(Integer.valueOf(i));
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			pageViews.add(iv);
		}
		HelpPagerAdapter pagerAdapter = new HelpPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		initPoints();

		startButton.setOnClickListener(new HelpLoginClickListener(this));
	}

	/**
	 * The JPush and analytics pause calls here pair with the resume calls in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.app_name));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.app_name));
		MobclickAgent.onResume(this);
	}
}
