/*
 * Reports an interstitial click from a separate thread: it sends a GET to the adapter's click URL
 * with AuthKey and Signature headers, then logs the returned status code.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.encryption.MD5;
import com.ixronia.legend.util.L;

import java.util.HashMap;
import java.util.Map;

final class ItlClickThread extends Thread {

	private LegendItlAdapter adapter;

	ItlClickThread(LegendItlAdapter adapter) {
		this.adapter = adapter;
	}

	public final void run() {
		String clickUrl = adapter.getClickUrl();
		L.e("AdsMOGO SDK", "自动优化点击地址："
				+ clickUrl);
		L.v("AdsMOGO SDK", "s2s click url:" + clickUrl);
		LegendNetWorkHelper netWorkHelper = new LegendNetWorkHelper();
		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("AuthKey", "YOUR_AUTH_KEY");
		// Signature is the MD5 of 323, app id, ration type, ad sid, app key and MAC address joined
		// without separators, so changing any part or its order changes the header.
		headMap.put(
				"Signature",
				MD5.MD5Encode("323" + adapter.appId
						+ adapter.getRation().type
						+ adapter.s2sAd.getSid() + adapter.appKey
						+ adapter.macAddress));
		L.v("AdsMOGO SDK",
				"s2s send StatusCode:"
						+ netWorkHelper.getStatusCodeByGetType(clickUrl,
								headMap));
	}

}
