// Stand-in for the image loader library (Universal-Image-Loader) under the name
// com.image.loader.core.DisplayImageOptions: the options value DisplayImageOptionsBuilder builds.
package com.image.loader.core;

public class DisplayImageOptions extends com.a.a.b.DisplayImageOptions {
	DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions real) {
		super(real, false);
	}
}
