package com.ixvito.joyschool.teacher.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixvito.joyschool.teacher.activity.LoginActivity;

/**
 * Receives WeChat's answer to a login request. The auth code is kept in LoginActivity.wxLoginInfo,
 * which LoginActivity sends on in onResume.
 */
public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getIntent().getStringExtra(com.c.a.b.b.e_2.EXTRA_CODE);
		if (code != null) {
			com.c.a.b.b.i resp = new com.c.a.b.b.i();
			resp.e = code;
			LoginActivity.wxLoginInfo = resp;
		}
		finish();
	}
}
