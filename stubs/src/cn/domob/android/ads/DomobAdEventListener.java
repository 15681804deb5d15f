/*
 * Stand-in for the Domob ads SDK (third-party, cn.domob.android.ads; not part of this library).
 * A plain replacement with the members the Domob adapters call: no network, the callbacks fire
 * on the main thread so the adapters' code runs. DomobAdManager.setAdAvailable(false) makes
 * every request fail (no fill).
 */
package cn.domob.android.ads;

import android.content.Context;

public interface DomobAdEventListener {
	void onDomobAdReturned(DomobAdView adView);

	void onDomobAdOverlayPresented(DomobAdView adView);

	void onDomobAdOverlayDismissed(DomobAdView adView);

	void onDomobLeaveApplication(DomobAdView adView);

	void onDomobAdClicked(DomobAdView adView);

	Context onDomobAdRequiresCurrentContext();

	void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode);
}
