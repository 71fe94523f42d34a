// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): the loader.
// Every call hands on to the served UIL 1.9.5 singleton, which the application initialises with
// com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(...).
package com.a.a.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;

public class f_2 {
	private static f_2 instance;

	/** The configuration as the app reads it. */
	public final Configuration b = new Configuration();

	protected f_2() {
	}

	/** getInstance. */
	public static synchronized f_2 a() {
		if (instance == null)
			instance = new f_2();
		return instance;
	}

	static com.nostra13.universalimageloader.core.ImageLoader real() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	/** displayImage into an ImageView; the listener may be null. */
	public void a(String uri, ImageView view, DisplayImageOptions options, com.a.a.b.f.c_2 listener) {
		real().displayImage(uri, view, options == null ? null : options.real, listener);
	}

	public void a(String uri, ImageView view, DisplayImageOptions options) {
		a(uri, view, options, null);
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options, com.a.a.b.f.c_2 listener) {
		a(uri, view, options, listener);
	}

	/** displayImage into an ImageAware; options with the sync flag load on the calling thread. */
	public void a(String uri, com.a.a.b.e.b_2 aware, DisplayImageOptions options, com.a.a.b.f.c_2 listener) {
		if (options == null || !options.sync) {
			real().displayImage(uri, aware, options == null ? null : options.real, listener);
			return;
		}
		if (listener != null)
			listener.a();
		Bitmap bitmap = real().loadImageSync(uri, new ImageSize(aware.getWidth(), aware.getHeight()), options.real);
		if (listener != null) {
			if (bitmap != null)
				listener.a(bitmap);
			else
				listener.onLoadingFailed(uri, null, new FailReason(FailReason.FailType.UNKNOWN, null));
		}
	}

	/** checkConfiguration. */
	public void b() {
		if (!real().isInited())
			throw new IllegalStateException("ImageLoader must be init with configuration before using");
	}

	public static final class Configuration {
		/** The disc cache. */
		public final DiscCache q = new DiscCache();
		/** Default display options: those of ImageLoaderConfiguration.createDefault. */
		public final d_2 t = new d_2(com.nostra13.universalimageloader.core.DisplayImageOptions.createSimple(), false);

		/** Largest size a decoded image is kept at: the screen size. */
		public com.a.a.b.a.f_2 a() {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			return new com.a.a.b.a.f_2(metrics.widthPixels, metrics.heightPixels);
		}
	}

	public static final class DiscCache {
		/** The file the disc cache keeps (or would keep) for the URI. */
		public File a(String uri) {
			return real().getDiskCache().get(uri);
		}
	}
}
