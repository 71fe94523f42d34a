// Stand-in for the image loader library (Universal-Image-Loader, seen under the obfuscated names
// com.a.a.*): display options. Holds the served UIL 1.9.5 options that the loader hands on.
package com.a.a.b;

public class DisplayImageOptions {
	final com.nostra13.universalimageloader.core.DisplayImageOptions real;
	/** Load on the calling thread (the builder's field s). */
	final boolean sync;

	protected DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions real, boolean sync) {
		this.real = real;
		this.sync = sync;
	}
}
