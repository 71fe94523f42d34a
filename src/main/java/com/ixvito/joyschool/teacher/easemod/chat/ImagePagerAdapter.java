package com.ixvito.joyschool.teacher.easemod.chat;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 图片浏览的适配器
 */
public final class ImagePagerAdapter extends android.support.v4.view.aa {
	/**
	 * Must hold View objects; positions index straight into this list.
	 */
	private List views;

	public ImagePagerAdapter(List views) {
		this.views = views;
	}

	public final int a() {
		return views.size();
	}

	@Override
	public final void b(View container, int position) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	/**
	 * Adds the page view and returns that same view, which a(View, Object) matches by identity.
	 */
	@Override
	public final Object a(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public final boolean a(View view, Object object) {
		return view == object;
	}

	@Override
	public final int a(Object object) {
		return super.a(object);
	}
}
