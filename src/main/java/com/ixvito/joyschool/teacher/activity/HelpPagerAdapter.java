/*
 * Pager adapter over the help activity's pageViews list, with one view per page. The views belong
 * to the activity; this adapter only adds them to the pager when a page is instantiated and
 * removes them when it is destroyed.
 */
package com.ixvito.joyschool.teacher.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

final class HelpPagerAdapter extends android.support.v4.view.PagerAdapter {
	final HelpActivity owner;

	HelpPagerAdapter(HelpActivity owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		return this.owner.pageViews.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) this.owner.pageViews.get(position));
		// The page view itself is returned as the page key, so isViewFromObject can match a page
		// by identity.
		return this.owner.pageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) this.owner.pageViews.get(position));
	}
}
