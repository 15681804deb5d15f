/*
 * JavaScript bridge for the ad page. The page calls these methods when its image fails or finishes
 * loading, and each call becomes a failed or successful request result on the owning interstitial
 * adapter.
 */
package com.ixronia.legend.adp.s2s;

import android.webkit.JavascriptInterface;

import com.ixronia.legend.util.L;

/* WebView 的 JavaScript 回调接口 */
public final class BeiJingMobileInterstitialApiAdapter$MyJavaScriptInterface {
	final BeiJingMobileInterstitialApiAdapter adapter;

	public BeiJingMobileInterstitialApiAdapter$MyJavaScriptInterface(BeiJingMobileInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}

	/** 用于加载异常时候屏蔽WebView **/
	@JavascriptInterface
	public final void adsmogoImageOnError() {

		L.e("AdsMOGO SDK", "image err");

		// An image error marks the whole request as failed, so the ad is never shown.
		adapter.reportRequestResult(false);

	}

	/** 用于加载完成后展示WebView **/
	@JavascriptInterface
	public final void adsmogoImageOnload() {

		adapter.reportRequestResult(true);

	}
}
