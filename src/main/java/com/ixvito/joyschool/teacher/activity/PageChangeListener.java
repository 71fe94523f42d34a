/*
 * Keeps the activity's current index and its "n/total" label in step with the pager. For example,
 * selecting position 2 of 5 images stores 2 and shows "3/5".
 */
package com.ixvito.joyschool.teacher.activity;

final class PageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	final ShowBigImageActivity activity;

	PageChangeListener(ShowBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		activity.position = position;
		activity.pageNumberView.setText(new StringBuilder().
		    append(activity.position + 1).append("/").
		    append(activity.imageUrls.size()).
		    toString());
	}
}
