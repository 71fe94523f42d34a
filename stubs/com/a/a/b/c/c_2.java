// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): the displayer for
// portraits, drawn as a circle (the served UIL 1.9.5 CircleBitmapDisplayer).
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class c_2 extends CircleBitmapDisplayer {
	public c_2() {
		super();
	}
}
