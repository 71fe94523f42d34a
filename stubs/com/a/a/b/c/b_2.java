// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): the displayer for
// full-screen photos, a short fade-in (the served UIL 1.9.5 FadeInBitmapDisplayer).
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 extends FadeInBitmapDisplayer {
	public b_2() {
		super(300);
	}
}
