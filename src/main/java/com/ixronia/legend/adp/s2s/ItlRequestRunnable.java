/*
 * Runs one interstitial request: it builds the request URL, fetches the response and parses it
 * into the adapter's s2sAd, then starts display. An empty URL, an empty response or a failed parse
 * each report failure through sendInterstitialRequestResult(false) and stop the run.
 */
package com.ixronia.legend.adp.s2s;

import android.os.Message;
import android.text.TextUtils;

import com.ixronia.legend.util.L;

final class ItlRequestRunnable implements Runnable {

	private LegendItlAdapter adapter;

	private ItlRequestRunnable(LegendItlAdapter adapter) {
		this.adapter = adapter;
	}

	ItlRequestRunnable(LegendItlAdapter adapter, byte ignored) {
		this(adapter);
	}

	public final void run() {

		String httpUrl = adapter.getRequestUrl();
		L.e("AdsMOGO SDK", "自动优化 请求：" + httpUrl);
		if (TextUtils.isEmpty(httpUrl)) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		String httpRequesGetHtml = adapter.requestHtml(httpUrl);
		if (TextUtils.isEmpty(httpRequesGetHtml)) {
			L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
			adapter.sendInterstitialRequestResult(false);
			return;
		}

		try {
			adapter.s2sAd = adapter.parseS2sXml(httpRequesGetHtml);
		} catch (Exception e) {
			// A parse exception becomes a null s2sAd, so the single null check below reports both
			// cases.
			adapter.s2sAd = null;
			L.e("AdsMOGO SDK", "parseS2sXml err:" + e);
			e.printStackTrace();
		}

		if (adapter.s2sAd == null) {
			L.e("AdsMOGO SDK", " S2sEntity is null");
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		// video type 8 is started through the handler
		if (adapter.s2sAd.getVideoType() == 8) {
			// isVideo is set on the ration on both paths: 1 for video type 8, 0 otherwise.
			adapter.getRation().isVideo = 1;
			Message m = new Message();
			// Type 8 is not shown here; message what 1 is sent to itlHandler instead.
			m.what = 1;
			adapter.itlHandler.sendMessage(m);
		} else {
			adapter.getRation().isVideo = 0;
			LegendItlAdapter.showApiAd(adapter);
		}
	}

}
