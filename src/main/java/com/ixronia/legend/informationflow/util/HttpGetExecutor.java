/*
 * Runs one HTTP GET with a 30-second connect and read timeout and reports only its status code.
 * requestStatusCode drives the call: executeRequest puts a fresh client into the shared client
 * field, and requestStatusCode then shuts down that client's connection manager and clears the
 * field. Because the field is shared, one instance should handle one request at a time.
 */
package com.ixronia.legend.informationflow.util;

import com.ixronia.legend.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpGetExecutor {
	private int timeoutMillis = 30000;

	private HttpClient client;

	private HttpResponse executeRequest(HttpGet request) {
		L.i("AdsMOGO SDK","HttpResponse time out:" + timeoutMillis);
		BasicHttpParams params = new BasicHttpParams();
		int timeout = timeoutMillis;
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);

		HttpResponse response;

		// A new client is built for each request so that its timeouts match timeoutMillis; the
		// field holds it until requestStatusCode releases it.
		this.client = new DefaultHttpClient(params);
		try {
			response = this.client.execute(request);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Exception in ExecuteGetType", e);
			response = null;
		}

		return response;
	}

	public final int requestStatusCode(HttpGet request) {
		HttpResponse response = this.executeRequest(request);
		// A failed request gives -1 instead of a status code. For example, a timeout after 30000
		// ms returns -1 rather than throwing.
		int statusCode = response != null ? response.getStatusLine().getStatusCode()
				: -1;
		if (this.client != null) {
			this.client.getConnectionManager().shutdown();
			this.client = null;
		}
		return statusCode;
	}
}
