// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): the scale types
// the app picks, as the served UIL 1.9.5 values.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class e_2 {
	public static final ImageScaleType d = ImageScaleType.IN_SAMPLE_INT;
	public static final ImageScaleType e = ImageScaleType.EXACTLY;

	private e_2() {
	}
}
