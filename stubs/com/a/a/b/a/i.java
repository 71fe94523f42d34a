// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): the view scale
// type the app picks, as the served UIL 1.9.5 value.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public final class i {
	public static final ViewScaleType b = ViewScaleType.CROP;

	private i() {
	}
}
