/*
 * Supplies the pages of a view pager that shows the activity's image paths full screen, one page
 * per entry. Each page inflates a zoomable image and a spinner, and builds the address by
 * prefixing the path with a fixed server base. It hands loading to the activity's image loader
 * with a listener that toggles the spinner. Tapping the image closes the viewer.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.TouchImageView;

final class BigImagePagerAdapter extends android.support.v4.view.PagerAdapter {
  final ShowBigImageActivity activity;

	BigImagePagerAdapter(ShowBigImageActivity activity) {
    this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.imageUrls.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view = activity.getLayoutInflater().inflate(R.layout.view_album_photo_show_item, container, false);
		TouchImageView imageView = (TouchImageView) view.findViewById(R.id.image);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
    String url = "http://203.0.113.1:81" + activity.imageUrls.get(position);

		activity.imageLoader.displayImage(url, imageView, activity.imageOptions, new ImageLoadListener2(
				this, progressBar, imageView));
		// The page view itself is returned as the page key, which is what the identity check in
		// isViewFromObject relies on.
		container.addView(view, 0);
		imageView.setOnClickListener(new CloseImageClickListener(this));
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View container, Object object) {
		return container.equals(object);
	}

	@Override
	public final int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so every page is destroyed and rebuilt whenever the
		// adapter reports a data change.
		return -2;
	}

	BigImagePagerAdapter(ShowBigImageActivity activity, byte mark) {
		this(activity);
	}
}
