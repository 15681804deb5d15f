package com.ixronia.legend.informationflow.util;

import android.app.Activity;
import android.content.Context;

import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;

import org.json.JSONArray;

/**
 * Reports an information-flow impression: a GET to the impression host, on a thread of its own.
 * A report that fails is stored (saveOfflineData) and resent at the next start.
 */
public final class AdReporter {

	/** Impression path: sdk version, app id, ad id, ad type. */
	static final String IMPRESSION_PATH = "/imp/315/%s/%s/%s?%s";

	public void report(Activity activity, String appId, String adid, int adType, String reportParam) {
		String url = LegendRequestDomain.firstImpDomain + LegendRequestDomain.getSecondDomain()
				+ LegendRequestDomain.getThirdDomain()
				+ String.format(IMPRESSION_PATH, appId, adid, adType, reportParam);
		Object[] fields = new Object[11];
		fields[0] = appId;
		fields[1] = adid;
		fields[2] = adType;
		fields[3] = System.currentTimeMillis();
		fields[4] = DeviceInfo.getDeviceId(activity);
		fields[5] = DeviceInfo.getMacAddress(activity);
		fields[6] = DeviceInfo.getNetworkType(activity);
		fields[7] = DeviceInfo.getNetworkOperator(activity);
		fields[8] = DeviceInfo.getPackageName(activity);
		fields[9] = DeviceInfo.getVersionName(activity);
		fields[10] = 315;
		new Thread(new ImpressionRequestTask(this, url, fields, activity)).start();
	}

	/**
	 * Stores one impression record (its fields as a JSON array) for the offline resend.
	 */
	static void saveOfflineData(Object[] fields, Context context) {
		JSONArray record = new JSONArray();
		for (Object field : fields) {
			record.put(field == null ? "" : field);
		}
		OfflineDataStore store = new OfflineDataStore();
		try {
			store.open(context);
			store.appendData(record.toString());
			L.d("Legend SDK", "informationFlow impression saved offline");
		} catch (Exception e) {
			L.e("Legend SDK", "informationFlow saveOfflineData err:" + e);
		} finally {
			store.close();
		}
	}
}
