package com.ixvito.joyschool.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvito.joyschool.teacher.view.TouchImageView;

/**
 * Ties one image load to the progress bar, the zoomable view and the activity's save button. The
 * view and the button are only re-enabled in the Bitmap overload.
 */
final class ImageLoadListener extends com.a.a.b.f.c_2 {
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
	public void a() {
		progressBar.setVisibility(View.VISIBLE);
		imageView.setEnabled(false);
		adapter.activity.saveButton.setEnabled(false);
	}

	@Override
	public void a(Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
		imageView.setEnabled(true);
		adapter.activity.saveButton.setEnabled(true);
	}

	@Override
	public void a(com.a.a.b.a.b_2 failReason) {
		// If the reason matches none of the cases, message stays null and the toast is still
		// shown.
		String message = null;
		switch (failReason.a) {
		case a:
			message = "Input/Output error";
			break;
		case b:
			message = "Image can't be decoded";
			break;
		case c:
			message = "Downloads are denied";
			break;
		case d:
			message = "Out Of Memory error";
			break;
		case e:
			message = "Unknown error";
			break;
		}
		Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();
		// After a failure only the progress bar is hidden. The image view and the save button keep
		// whatever enabled state they had.
		progressBar.setVisibility(View.GONE);
	}
}
