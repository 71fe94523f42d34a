// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): a load target with
// no view (the served UIL 1.9.5 NonViewAware).
package com.a.a.b.e;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

public class b_2 extends NonViewAware {
	public b_2(String uri, ImageSize size, ViewScaleType scaleType) {
		super(uri, size, scaleType);
	}
}
