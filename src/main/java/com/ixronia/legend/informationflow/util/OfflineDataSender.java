/*
 * Uploads stored offline report data to a config server and clears the store once the upload
 * succeeds. run opens an OfflineDataStore on the activity and reads the pending data. If there is
 * any, it posts that data as a UTF-8 form together with the app id and an nid value derived from
 * both; only a 200 response triggers clearData. Once opened, the store is closed in a finally
 * block, and the HTTP client is shut down the same way. An IOException from any step is logged and
 * swallowed, leaving the data in place for a later run.
 */
package com.ixronia.legend.informationflow.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class OfflineDataSender implements Runnable {
	private Activity activity;
	private String appId;

	public OfflineDataSender(final Activity activity, final String appId) {
		super();
		this.activity = activity;
		this.appId = appId;
	}

	/**
	 * Builds the upload URL from a fixed host prefix, the second-level domain, one randomly picked
	 * third-domain suffix and the record-data path.
	 */
	private static String buildRandomConfigUrl() {
		// nextDouble() is in [0, 1), so the index is in 0..size-1; with 4 suffixes it is 0 to
		// 3. An empty list makes get(index) throw.
		int index = (int) (new Random().nextDouble() * ((double)(LegendRequestDomain.getThirdDomains()
				.size())));
		String prefix = "http://cfg." + LegendRequestDomain.getSecondDomain();
		String domain = (String) LegendRequestDomain.getThirdDomains().get(index);
		String path = LegendRequestDomain.urlRecordData;
		return prefix + domain + path;
	}

	@Override
	public final void run() {
		L.i("AdsMOGO SDK", "SendOfflineData ..");
		// Without an activity the store cannot be opened, so the run ends without sending
		// anything.
		if (this.activity == null) {
			L.e("AdsMOGO SDK", "activity is null");
			return;
		} else {
			try {
				OfflineDataStore dataStore = new OfflineDataStore();
				dataStore.open(this.activity);
				try {
					String data = dataStore.readData();
					if (!TextUtils.isEmpty(data)) {
						L.v("AdsMOGO SDK", "offline data>" + data);
						// nid is computed over the app id, the data and a fixed suffix, so it
						// changes whenever either field changes.
						String nid = LegendUtilTool
								.convertToHex(this.appId
										+ data
										+ "NID_SALT_PLACEHOLDER");
						L.v("AdsMOGO SDK", "send Offline Data url>>>"
								+ OfflineDataSender.buildRandomConfigUrl());
						HttpPost httpPost = new HttpPost(
								OfflineDataSender.buildRandomConfigUrl());

						BasicHttpParams params = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(params, 20000);
						HttpConnectionParams.setSoTimeout(params, 20000);
						HttpClient client = new DefaultHttpClient(params);
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("appid", this.appId));
						list.add(new BasicNameValuePair("data", data));
						list.add(new BasicNameValuePair("nid", nid));
						httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
						try {
							// Any status other than 200 leaves the stored data untouched for the
							// next run.
							if (client.execute(httpPost).getStatusLine().getStatusCode() == 200) {
								Log.d("AdsMOGO SDK", "Data Backup Success");
								if (dataStore.clearData()) {
									Log.d("AdsMOGO SDK", "Data Clear");
								}
							}
						} finally {
							client.getConnectionManager().shutdown();
						}
					} else {
						L.d("AdsMOGO SDK", "No off-line data");
					}
				} finally {
					dataStore.close();
				}
			} catch (IOException e) {
				Log.e("AdsMOGO SDK", "Caught IOException in Send Data", e);
			}
		}
	}
}
