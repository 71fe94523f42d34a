/*
 * Wraps two network calls behind static methods: sendRequest forwards its arguments unchanged to
 * HttpClient.sendRequest, and requestImage fetches a URL with HttpURLConnection and decodes the
 * body into a Bitmap.
 */
package com.ixvito.joyschool.teacher.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class RequestFacade {

	public static String sendRequest(Context context, String method,
			HashMap params, String id, Handler handler) {
		return HttpClient.sendRequest(context, method, params, id, handler);
	}

	/**
	 * Downloads and decodes an image; null when the request or the decoding fails.
	 */
	public static Bitmap requestImage(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status other than 200 returns null before the body is read, and the outer
			// finally still disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				byte[] data = HttpClient.readAll(in);
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A malformed URL, or a connect or read timeout (15 s and 30 s above), arrives here as
			// an IOException and yields null.
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
