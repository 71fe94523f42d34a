package com.ixvito.joyschool.teacher.net;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * Public pass-through to HttpClient.sendRequest; arguments and result are forwarded unchanged.
 */
public final class RequestFacade {

	public static String sendRequest(Context context, String method,
			HashMap params, String id, Handler handler) {
		return HttpClient.sendRequest(context, method, params, id, handler);
	}
}
