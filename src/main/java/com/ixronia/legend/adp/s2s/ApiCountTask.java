/*
 * Runnable that sends one event-count GET request and logs when the server answers 200. The URL is
 * built by formatting the adapter's event URL template with the three values. The request carries
 * a fixed auth header and a signature header derived from the URL's query part. Protocol and I/O
 * errors are printed and swallowed, and the client's connection manager is shut down in every
 * case, so each run uses and discards its own client.
 */
package com.ixronia.legend.adp.s2s;

import android.text.TextUtils;

import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ApiCountTask implements Runnable {
	private String firstParam;
	private String secondParam;
	private String thirdParam;

	public ApiCountTask(APIAdapter paramAPIAdapter, String paramString1, String paramString2, String paramString3) {
		this.firstParam = paramString1;
		this.secondParam = paramString2;
		this.thirdParam = paramString3;
	}

	public final void run() {
		BasicHttpParams localBasicHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, APIAdapter.TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(localBasicHttpParams, APIAdapter.TIMEOUT_TIME);
		HttpClient localHttpClient = new DefaultHttpClient(localBasicHttpParams);
		String str1 = String.format(APIAdapter.eventUrlFormat,
				new Object[] { this.firstParam, this.secondParam, this.thirdParam });
		if (!TextUtils.isEmpty(str1)) {
			L.i("AdsMOGO SDK", str1);
			// Splitting on the literal '?' puts the query string at index 1, and the signature
			// covers that query exactly as formatted, before spaces are encoded on the next line.
			String[] arrayOfString = str1.split("[?]");
			// Only spaces are percent-encoded, so "a b" becomes "a%20b" in the request URL while
			// the signature still covers "a b".
			String str2 = str1.replace(" ", "%20");
			// Signature: hex digest of the query string followed by the API secret
			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append(arrayOfString[1]).append("YOUR_API_SECRET");
			String str3 = LegendUtilTool.convertToHex(localStringBuilder.toString());
			HttpGet localHttpGet = new HttpGet(str2);
			localHttpGet.setHeader("MOGO_API_AUTHKEY", "mogo_sdk");
			localHttpGet.setHeader("MOGO_API_SIGNATURE", str3);
			try {
				if (localHttpClient.execute(localHttpGet).getStatusLine().getStatusCode() == 200)
					L.i("AdsMOGO SDK", "API count success");
			} catch (ClientProtocolException localClientProtocolException) {
				localClientProtocolException.printStackTrace();
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			} finally {
				localHttpClient.getConnectionManager().shutdown();
			}
		}
	}
}
