// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): stream copy,
// handed on to the served UIL 1.9.5 IoUtils.
package com.a.a.c;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class c_2 {
	private c_2() {
	}

	public static boolean a(InputStream in, OutputStream out, IoUtils.CopyListener listener) throws IOException {
		return IoUtils.copyStream(in, out, listener);
	}
}
