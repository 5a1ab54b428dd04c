/*
 * Fetches a URL's body as UTF-8 text in one blocking call. Every failure, including a status other
 * than 200, becomes null, so callers only need to check for null.
 */
package com.dalvora.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpMethod {
	private static final String TAG = "HttpMethod";

	/**
	 * The body of a GET on url, or null when the request fails or does not answer 200.
	 */
	public static String getResponseFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int len;
			// Reads 4096-byte chunks until read returns -1 at end of stream. Only len bytes are
			// written each time, so a short last read adds no stale bytes from the buffer.
			while ((len = is.read(buff)) != -1) {
				bos.write(buff, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			MyLog.e(TAG, "get " + url + " failed: " + e.getMessage());
			return null;
		}
	}
}
