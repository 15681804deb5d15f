/*
 * Reports a banner click from a separate thread: it sends a GET to the adapter's click URL with
 * AuthKey and Signature headers, then logs the status code.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.encryption.MD5;
import com.ixronia.legend.util.L;

import java.util.HashMap;
import java.util.Map;

final class S2sClickThread extends Thread {

	private LegendS2sAdapter adapter;

	S2sClickThread(LegendS2sAdapter adapter) {
		this.adapter = adapter;
	}

	public final void run() {
		String clickUrl = adapter.getClickUrl();
		L.e("AdsMOGO SDK", "自动优化 点击地址:" + clickUrl + ","
				+ adapter.hashCode());
		L.v("AdsMOGO SDK", "s2s click url:" + clickUrl);
		LegendNetWorkHelper netWorkHelper = new LegendNetWorkHelper();
		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("AuthKey", "YOUR_AUTH_KEY");
		// Signature is the MD5 of 323, app id, ration type, response sid, ration key and MAC id
		// joined without separators; changing any part or its order changes the header.
		headMap.put(
				"Signature",
				MD5.MD5Encode("323" + adapter.appId
						+ adapter.getRation().type
						+ adapter.s2sResponse.getSid() + adapter.rationKey
						+ adapter.macId));
		L.v("AdsMOGO SDK",
				"s2s send StatusCode:"
						+ netWorkHelper.getStatusCodeByGetType(clickUrl,
								headMap));
	}
}
