// Stand-in for the image loader library (Universal-Image-Loader, obfuscated com.a.a.*): why a load failed.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public final class b_2 {
	/** a = I/O error, b = decoding error, c = network denied, d = out of memory, e = unknown. */
	public enum Type {
		a, b, c, d, e
	}

	public final Type a;

	public b_2(FailReason reason) {
		switch (reason.getType()) {
		case IO_ERROR:
			a = Type.a;
			break;
		case DECODING_ERROR:
			a = Type.b;
			break;
		case NETWORK_DENIED:
			a = Type.c;
			break;
		case OUT_OF_MEMORY:
			a = Type.d;
			break;
		default:
			a = Type.e;
		}
	}
}
