// Stand-in for the image loader library (Universal-Image-Loader) under the name
// com.image.loader.core.DisplayImageOptionsBuilder: a builder with public fields; build() hands them
// to the served UIL 1.9.5 builder.
package com.image.loader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class DisplayImageOptionsBuilder {
	public int imageResOnLoading;
	public int imageResForEmptyUri;
	public int imageResOnFail;
	public boolean resetViewBeforeLoading;
	public boolean cacheInMemory;
	public boolean cacheOnDisk;
	public boolean considerExifParams;
	public ImageScaleType imageScaleType;
	public BitmapDisplayer displayer;
	private Bitmap.Config config;

	public DisplayImageOptionsBuilder bitmapConfig(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	public DisplayImageOptions build() {
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
						.showImageOnLoading(imageResOnLoading).showImageForEmptyUri(imageResForEmptyUri)
						.showImageOnFail(imageResOnFail).resetViewBeforeLoading(resetViewBeforeLoading)
						.cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk).considerExifParams(considerExifParams);
		if (imageScaleType != null)
			builder.imageScaleType(imageScaleType);
		if (displayer != null)
			builder.displayer(displayer);
		if (config != null)
			builder.bitmapConfig(config);
		return new DisplayImageOptions(builder.build());
	}
}
