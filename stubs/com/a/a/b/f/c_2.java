// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): the loading
// listener the app subclasses. It receives the served UIL 1.9.5 callbacks (on the UI thread) and passes
// them to the overridable a() (started), a(Bitmap) (complete) and a(b_2) (failed).
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class c_2 implements ImageLoadingListener {
	public c_2() {
	}

	public void a() {
	}

	public void a(Bitmap bitmap) {
	}

	public void a(com.a.a.b.a.b_2 failReason) {
	}

	@Override
	public void onLoadingStarted(String uri, View view) {
		a();
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		a(bitmap);
	}

	@Override
	public void onLoadingFailed(String uri, View view, FailReason reason) {
		a(new com.a.a.b.a.b_2(reason));
	}

	@Override
	public void onLoadingCancelled(String uri, View view) {
	}
}
