/*
 * Handler that reports a successful interstitial request for any message it receives, whatever
 * msg.what is.
 */
package com.ixronia.legend.adp.s2s;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class ItlResultHandler extends Handler {

	private LegendItlAdapter adapter;

	ItlResultHandler(LegendItlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (!TextUtils.isEmpty(adapter.s2sAd.getAdid())
				&& (adapter.s2sAd.getType() == 1027
						|| adapter.s2sAd.getType() == 2027)) {
			// For ad types 1027 and 2027 with a non-empty adid, that adid replaces the ration's
			// nid before success is reported.
			adapter.getRation().nid = adapter.s2sAd.getAdid();
		}
		adapter.sendInterstitialRequestResult(true);
	}
}
