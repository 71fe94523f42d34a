// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): an image size
// (the served UIL 1.9.5 ImageSize).
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class f_2 extends ImageSize {
	public f_2(int width, int height) {
		super(width, height);
	}
}
