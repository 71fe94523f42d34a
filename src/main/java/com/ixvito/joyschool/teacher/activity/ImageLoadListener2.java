/*
 * Ties one page's spinner and image view to the progress of a single image load. While loading,
 * the spinner shows and the image is disabled, so taps on it do not close the viewer. On success
 * the spinner hides and taps are enabled again. On failure only the spinner hides, so the image
 * stays disabled and ignores taps.
 */
package com.ixvito.joyschool.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvito.joyschool.teacher.view.TouchImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener2 extends SimpleImageLoadingListener {
	private final TouchImageView imageView;
	private final ProgressBar progressBar;
  final BigImagePagerAdapter adapter;

	ImageLoadListener2(BigImagePagerAdapter adapter, ProgressBar progressBar, TouchImageView imageView) {
    this.adapter = adapter;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
		imageView.setEnabled(false);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
		imageView.setEnabled(true);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}
}
