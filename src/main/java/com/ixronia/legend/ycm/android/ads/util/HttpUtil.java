package com.ixronia.legend.ycm.android.ads.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET for the ad SDK.
 */
public class HttpUtil {
	private static final int TIMEOUT = 15000;

	/** Opens a GET to the url and returns its body stream; an answer other than 2xx throws. */
	public static InputStream requestGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			conn.disconnect();
			throw new IOException("http " + code + " " + url);
		}
		return conn.getInputStream();
	}
}
