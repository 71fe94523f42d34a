// Stand-in for the WeChat SDK (sign-in service, seen under the obfuscated names com.c.a.b.b.*): the API
// factory. WeChat counts as not installed, unless a test calls answerLoginWith(code): then the API
// answers a login request by handing that code to the app's WeChat entry activity, as WeChat would.
package com.c.a.b.b;

import android.content.Context;

public final class n {
	/** Code a login request is answered with; null = WeChat not installed. */
	static String loginCode;

	private n() {
	}

	/** createWXAPI. */
	public static e_2 a(Context context, String appId) {
		return new e_2(context);
	}

	/** Test-facing: makes WeChat "installed" and answer login requests with the given code. */
	public static void answerLoginWith(String code) {
		loginCode = code;
	}
}
