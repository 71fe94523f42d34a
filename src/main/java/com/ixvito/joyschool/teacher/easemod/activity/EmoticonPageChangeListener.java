package com.ixvito.joyschool.teacher.easemod.activity;

import android.widget.ImageView;

import com.ixvito.joyschool.teacher.R;

/**
 * Emoticon pager: the blank first and last pages bounce back to the nearest grid page; a grid page
 * becomes the current emoticon page and its dot is highlighted.
 */
final class EmoticonPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	final ChatActivity activity;

	EmoticonPageChangeListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		int last = activity.indicatorDots.size() - 1;
		// Without a grid page there is nothing to bounce to.
		if (last < 2) {
			return;
		}
		if (position == 0) {
			activity.emoticonPager.setCurrentItem(1);
		} else if (position == last) {
			activity.emoticonPager.setCurrentItem(last - 1);
		} else {
			activity.currentEmoticonPage = position - 1;
			for (int i = 0; i < activity.indicatorDots.size(); i++) {
				((ImageView) activity.indicatorDots.get(i)).setBackgroundResource(i == position ? R.drawable.d2 : R.drawable.d1);
			}
		}
	}
}
