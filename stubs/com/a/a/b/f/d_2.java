// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): the listener of a
// synchronous load, which keeps the loaded bitmap in field a.
package com.a.a.b.f;

import android.graphics.Bitmap;

public class d_2 extends c_2 {
	public Bitmap a;

	@Override
	public void a(Bitmap bitmap) {
		a = bitmap;
	}
}
