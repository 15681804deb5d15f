/*
 * Sends one impression GET to the given URL on whatever thread runs it. On any non-200 status or
 * any exception it passes its field array and context to AdReporter.saveOfflineData so the report
 * can be kept offline. The client uses 30-second connect and read timeouts, and the finally block
 * shuts down its connection manager on every path.
 */
package com.ixronia.legend.informationflow.util;

import android.content.Context;

import com.ixronia.legend.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ImpressionRequestTask implements Runnable {
	private String url;
	private Object[] fields = new Object[11];
	private Context context;

	public ImpressionRequestTask(final AdReporter report, final String url,
			final Object fields[], final Context context) {
		this.url = url;
		this.fields = fields;
		this.context = context;
	}

	@Override
	public final void run() {
		L.i("AdsMOGO SDK", "informationFlow Impurl: " + url);

		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpClient client = new DefaultHttpClient(params);

		HttpGet get = new HttpGet(this.url);
		try {
			HttpResponse response = client.execute(get);
			L.i("AdsMOGO SDK",
					"LegendInformationFlow imp Code:"
							+ response.getStatusLine().getStatusCode());
			// Only status 200 counts as delivered; a 204 or a 500, for example, is also saved
			// offline.
			if (response.getStatusLine().getStatusCode() != 200) {
				AdReporter.saveOfflineData(this.fields, this.context);
				return;
			}
		} catch (ClientProtocolException e) {
			AdReporter.saveOfflineData(this.fields, this.context);
			L.e(
					"AdsMOGO SDK",
					"LegendInformationFlow exmetUrlRunnable"
							+ e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			AdReporter.saveOfflineData(this.fields, this.context);
			L.e(
					"AdsMOGO SDK",
					"LegendInformationFlow exmetUrlRunnable"
							+ e.getMessage());
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

}
