// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): the display
// options builder, with the public fields the app writes; build() hands them to the served UIL 1.9.5 builder.
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class e_2 {
	/** Image resources shown while loading, for an empty URI, and on failure (0 = none). */
	public int a, b, c;
	/** resetViewBeforeLoading, cacheInMemory, cacheOnDisk, considerExifParams, syncLoading. */
	public boolean g, h, i, m, s;
	/** Scale type (constants in com.a.a.b.a.e_2); null keeps the library default. */
	public ImageScaleType j;
	/** Displayer (com.a.a.b.c.b_2 or c_2); null keeps the library default. */
	public BitmapDisplayer q;
	private Bitmap.Config config;
	private com.nostra13.universalimageloader.core.DisplayImageOptions base;

	/** bitmapConfig: returns this builder. */
	public e_2 a(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	/** cloneFrom: starts from the given options. */
	public e_2 a(d_2 from) {
		base = from.real;
		g = base.isResetViewBeforeLoading();
		h = base.isCacheInMemory();
		i = base.isCacheOnDisk();
		m = base.isConsiderExifParams();
		j = base.getImageScaleType();
		q = base.getDisplayer();
		s = from.sync;
		return this;
	}

	/** build. */
	public d_2 a() {
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		if (base != null)
			builder.cloneFrom(base);
		if (a != 0)
			builder.showImageOnLoading(a);
		if (b != 0)
			builder.showImageForEmptyUri(b);
		if (c != 0)
			builder.showImageOnFail(c);
		builder.resetViewBeforeLoading(g).cacheInMemory(h).cacheOnDisk(i).considerExifParams(m);
		if (j != null)
			builder.imageScaleType(j);
		if (q != null)
			builder.displayer(q);
		if (config != null)
			builder.bitmapConfig(config);
		return new d_2(builder.build(), s);
	}
}
