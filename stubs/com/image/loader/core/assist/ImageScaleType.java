// Stand-in for the image loader library (Universal-Image-Loader) under the name
// com.image.loader.core.assist.ImageScaleType: the scale type the app picks, as the served UIL 1.9.5 value.
package com.image.loader.core.assist;

public final class ImageScaleType {
	public static final com.nostra13.universalimageloader.core.assist.ImageScaleType IN_SAMPLE_INT =
			com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT;

	private ImageScaleType() {
	}
}
