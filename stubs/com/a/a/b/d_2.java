// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): the display
// options value the builder e_2 returns.
package com.a.a.b;

public class d_2 extends DisplayImageOptions {
	d_2(com.nostra13.universalimageloader.core.DisplayImageOptions real, boolean sync) {
		super(real, sync);
	}
}
