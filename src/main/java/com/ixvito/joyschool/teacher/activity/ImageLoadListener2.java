package com.ixvito.joyschool.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvito.joyschool.teacher.view.TouchImageView;

final class ImageLoadListener2 extends com.a.a.b.f.c_2 {
	private final TouchImageView imageView;
	private final ProgressBar progressBar;
  final BigImagePagerAdapter adapter;

	ImageLoadListener2(BigImagePagerAdapter adapter, ProgressBar progressBar, TouchImageView imageView) {
    this.adapter = adapter;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public final void a() {
		progressBar.setVisibility(View.VISIBLE);
		imageView.setEnabled(false);
	}

	@Override
	public final void a(Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
		imageView.setEnabled(true);
	}

	@Override
	public final void a(com.a.a.b.a.b_2 failReason) {
		progressBar.setVisibility(View.GONE);
	}
}
