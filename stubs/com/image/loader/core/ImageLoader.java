// Stand-in for the image loader library (Universal-Image-Loader) under the name
// com.image.loader.core.ImageLoader: the same loader as com.a.a.b.f_2, handing on to the served
// UIL 1.9.5 singleton.
package com.image.loader.core;

import com.a.a.b.f_2;

public class ImageLoader extends f_2 {
	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}
}
