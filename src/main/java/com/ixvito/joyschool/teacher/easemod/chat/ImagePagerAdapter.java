/*
 * Pages a ViewPager through a fixed list of prebuilt views. A view is added to the container when
 * its page is created and removed when its page is destroyed.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 图片浏览的适配器
 */
public final class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
	private List views;

	public ImagePagerAdapter(List views) {
		this.views = views;
	}

	public final int getCount() {
		return views.size();
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	/**
	 * Adds the page view and returns that same view, which isViewFromObject(View, Object) matches by identity.
	 */
	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// A page matches only the identical view object that instantiateItem returned.
		return view == object;
	}

	@Override
	public final int getItemPosition(Object object) {
		// Defers to PagerAdapter's default, which leaves existing pages in place after a data
		// change.
		return super.getItemPosition(object);
	}
}
