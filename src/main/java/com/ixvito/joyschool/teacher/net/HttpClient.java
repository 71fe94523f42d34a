package com.ixvito.joyschool.teacher.net;

import android.content.Context;
import android.os.Handler;

import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.ProgressListener;
import com.ixvito.joyschool.teacher.util.ProgressMultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The app's HTTP requests to the school server: JSON posts and multipart file uploads. On a
 * timeout, a connection error or a status other than 200 the result is the matching local failure
 * body from ResponseJson, shaped like a server reply.
 */
public final class HttpClient {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** Size of the multipart body being uploaded; ProgressHandler turns byte counts into percent. */
	public static long contentLength;

	public HttpClient() {
	}

	/**
	 * POSTs the JSON text as the UTF-8 request body and returns the response body.
	 */
	public static String post(Context context, String url, String json) {
		HttpURLConnection connection = null;
		try {
			byte[] body = json.getBytes("UTF-8");
			connection = open(url);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			return readResponse(context, connection);
		} catch (SocketTimeoutException e) {
			return ResponseJson.timeoutResponse(context);
		} catch (IOException e) {
			return ResponseJson.connectErrorResponse(context);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Multipart POST: one text part per entry of params, plus the file at filePath. Progress goes
	 * to the handler as what=100, arg1=percent; a null handler gets no progress.
	 */
	public static String sendRequest(Context context, String url, HashMap params,
			String filePath, Handler handler) {
		ProgressListener listener;
		if (handler != null) {
			listener = new ProgressHandler(handler);
		} else {
			listener = new ProgressListener() {
				@Override
				public void onProgress(long bytesWritten) {
				}
			};
		}
		ProgressMultipartEntity entity = new ProgressMultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, listener);
		ContentType text = ContentType.create("text/plain", Consts.UTF_8);
		Iterator iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			entity.addPart(String.valueOf(entry.getKey()),
					new StringBody(String.valueOf(entry.getValue()), text));
		}
		entity.addPart("file", new FileBody(new File(filePath)));
		contentLength = entity.getContentLength();

		HttpURLConnection connection = null;
		try {
			connection = open(url);
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			connection.setFixedLengthStreamingMode(contentLength);
			OutputStream out = connection.getOutputStream();
			entity.writeTo(out);
			out.close();
			return readResponse(context, connection);
		} catch (SocketTimeoutException e) {
			return ResponseJson.timeoutResponse(context);
		} catch (IOException e) {
			return ResponseJson.connectErrorResponse(context);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		return connection;
	}

	private static String readResponse(Context context, HttpURLConnection connection)
			throws IOException {
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return ResponseJson.unConnectResponse(context);
		}
		InputStream in = connection.getInputStream();
		try {
			return new String(readAll(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
}
