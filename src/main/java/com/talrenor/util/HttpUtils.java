/*
 * Performs one blocking HTTP GET and returns the body decoded as UTF-8; a non-200 status or any
 * IOException gives "", which UpdateQuery.query turns into an empty list because the single empty
 * line never splits into three fields.
 */
package com.talrenor.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final static String TAG = HttpUtils.class.getName();

	/**
	 * GET of url.
	 * @return the body, or "" when the request fails
	 */
	public static String performGetRequest(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// With ten-second connect and read limits, an unresponsive server ends in a
			// SocketTimeoutException, which the IOException handler turns into "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			is.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "GET " + url + " failed: " + e);
			return "";
		} finally {
			// disconnect runs on every path, including the early return for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
