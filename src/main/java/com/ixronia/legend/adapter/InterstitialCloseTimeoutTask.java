/*
 * Timer task armed after an interstitial shows: if no close arrives first, it cancels its
 * adapter's close timer and reports the ad as closed.
 */
package com.ixronia.legend.adapter;

import com.ixronia.legend.util.L;

import java.util.TimerTask;

final class InterstitialCloseTimeoutTask extends TimerTask {
	private LegendInterstitialCustomEventPlatformAdapter adapter;

	InterstitialCloseTimeoutTask(LegendInterstitialCustomEventPlatformAdapter adp) {
		this.adapter = adp;
	}

	@Override
	public final void run() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform colseedTimeOut");
		adapter.shutdownCloseTimer();
		adapter.sendInterstitialCloseed(false);
	}
}
