/*
 * get builds the URL, runs the request on UpdateTask and hands either the whole body or a failure
 * to the callback through a main-thread Handler. fail serves every error path and, when there is
 * no throwable, wraps the message in a new Exception.
 */
package com.drarerix.rollingsky.update;

import android.os.Handler;
import android.os.Looper;

import com.drarerix.rollingsky.update.http.HttpCallBack;
import com.drarerix.rollingsky.update.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP requests on the UpdateTask thread; the callback runs on the main thread.
 */
public class HttpUtils {
	/**
	 * Milliseconds, used for both connecting and reading, so each is limited to 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	public void get(final String url, final HttpParams params, final HttpCallBack<String> callBack) {
		UpdateTask.post(new Runnable() {
			@Override
			public void run() {
				// Stays -1 until a status arrives, so a failure before the response, such as a bad
				// URL or a timeout, reports -1 as errorNo.
				int status = -1;
				try {
					String query = params == null ? "" : params.toQuery();
					// The query is appended only when non-empty: a=1 turns url into url?a=1, and
					// no params leave the url bare.
					HttpURLConnection conn = (HttpURLConnection) new URL(query.isEmpty() ? url : url + "?" + query).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					status = conn.getResponseCode();
					// Any status other than 200 fails, including 204 and other 2xx codes, with a
					// message such as "HTTP 404".
					if (status != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						fail(callBack, null, status, "HTTP " + status);
						return;
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try (InputStream in = conn.getInputStream()) {
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
						}
					}
					conn.disconnect();
					final String body = out.toString("UTF-8");
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (Exception e) {
					fail(callBack, e, status, String.valueOf(e));
				}
			}
		});
	}

	private static void fail(final HttpCallBack<String> callBack, final Throwable t, final int errorNo, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t != null ? t : new Exception(msg), errorNo, msg);
			}
		});
	}
}
