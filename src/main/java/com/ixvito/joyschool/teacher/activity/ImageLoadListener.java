/*
 * Receives Universal Image Loader callbacks for one photo page and mirrors the load state on that
 * page's progress bar and image view, and on the activity's save button, which every page's
 * listener toggles.
 */
package com.ixvito.joyschool.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvito.joyschool.teacher.view.TouchImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Ties one image load to the progress bar, the zoomable view and the activity's save button. The
 * view and the button are only re-enabled in onLoadingComplete.
 */
final class ImageLoadListener extends SimpleImageLoadingListener {
	/**
	 * The activity is reached through the adapter, both as the toast context and for its save
	 * button.
	 */
	final PhotoPagerAdapter adapter;
	private final ProgressBar progressBar;
	private final TouchImageView imageView;

	ImageLoadListener(PhotoPagerAdapter adapter, ProgressBar progressBar,
			TouchImageView imageView) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
		imageView.setEnabled(false);
		// Because the button belongs to the activity, the page whose load event arrives last
		// decides whether it is enabled.
		adapter.activity.saveButton.setEnabled(false);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
		imageView.setEnabled(true);
		adapter.activity.saveButton.setEnabled(true);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// Each failure type maps to a fixed English message, shown as a short toast.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "Input/Output error";
			break;
		case DECODING_ERROR:
			message = "Image can't be decoded";
			break;
		case NETWORK_DENIED:
			message = "Downloads are denied";
			break;
		case OUT_OF_MEMORY:
			message = "Out Of Memory error";
			break;
		case UNKNOWN:
			message = "Unknown error";
			break;
		}
		Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();
		progressBar.setVisibility(View.GONE);
	}
}
