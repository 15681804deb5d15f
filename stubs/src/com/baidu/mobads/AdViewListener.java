/*
 * Stand-in for the Baidu mobile ads SDK (third-party, com.baidu.mobads; not part of this library).
 * A plain replacement with the members the Baidu adapter calls: no network, the callbacks fire
 * on the main thread so the adapter's code runs. AdService.setAdAvailable(false) makes every
 * request fail (no fill).
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdClick(JSONObject info);

	void onAdFailed(String reason);

	void onAdReady(AdView adView);

	void onAdShow(JSONObject info);

	void onAdSwitch();

	void onVideoClickAd();

	void onVideoClickClose();

	void onVideoClickReplay();

	void onVideoError();

	void onVideoFinish();

	void onVideoStart();
}
