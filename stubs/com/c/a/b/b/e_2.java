// Stand-in for the WeChat SDK (sign-in service, obfuscated com.c.a.b.b.*): the API object. No WeChat app
// or server is reached; see n.answerLoginWith.
package com.c.a.b.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class e_2 {
	/** The intent extra carrying the auth code to the app's WeChat entry activity. */
	public static final String EXTRA_CODE = "code";

	private final Context context;

	e_2(Context context) {
		this.context = context;
	}

	/** isWXAppInstalled. */
	public boolean a() {
		return n.loginCode != null;
	}

	/** registerApp. */
	public boolean a(String appId) {
		return a();
	}

	/** sendReq: an auth request is answered with the code set by n.answerLoginWith. */
	public boolean a(h req) {
		if (n.loginCode == null)
			return false;
		Intent intent = new Intent().setClassName(context, "com.ixvito.joyschool.teacher.wxapi.WXEntryActivity");
		intent.putExtra(EXTRA_CODE, n.loginCode);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
