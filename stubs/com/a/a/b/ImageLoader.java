// Stand-in for the image loader library (Universal-Image-Loader) under the clear name the app uses in
// the obfuscated package: the same loader as com.a.a.b.f_2, handing on to the served UIL 1.9.5 singleton.
package com.a.a.b;

public class ImageLoader extends f_2 {
	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}
}
