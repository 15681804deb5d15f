/*
 * Runnable that builds a fresh LegendConfigCenter for an interstitial, replacing any earlier one,
 * from the app key, ad type, refresh flag and optional view. It fills in the country code and
 * image size from the interstitial's activity reference, then schedules ConfigFetchTask with no
 * delay. The fetch is queued only after every setter has run, so it always starts from a complete
 * config.
 */
package com.ixronia.legend.itl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ixronia.legend.controller.CountryCodeHelper;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;

import java.util.concurrent.TimeUnit;

final class ConfigSetupTask implements Runnable {

	private LegendInterstitial interstitial;
	private String appKey;
	private boolean manualRefresh;
	private int adType;
	private ViewGroup view;

	public ConfigSetupTask(LegendInterstitial interstitial,
						   LegendInterstitial ref, String appKey,
						   boolean manualRefresh,
						   int adType, ViewGroup view) {
		this.interstitial = interstitial;
		this.appKey = appKey;
		this.manualRefresh = manualRefresh;
		this.adType = adType;
		this.view = view;
	}

	@Override
	public final void run() {
		interstitial.configCenter = new LegendConfigCenter();
		interstitial.configCenter.setAppid(appKey);

		// 1: 插屏, 3: 视频
		if (adType == 1) {
			interstitial.configCenter.setAdType(128);
		} else if (adType == 3) {
			interstitial.configCenter.setAdType(8);
			if (view != null) {
				interstitial.configCenter.setView(view);
			}
		}

		interstitial.configCenter.setManualRefresh(manualRefresh);
		interstitial.configCenter.setExpressMode(true);
		interstitial.configCenter.setCountryCode(CountryCodeHelper.getCountryCode((Context) interstitial.activityReference.get()));

		interstitial.configCenter.setPngSize(LegendScreenCalc.getPngSize((Activity) interstitial.activityReference.get()));
		L.d_developer("AdsMOGO SDK", "getInfo start");

		interstitial.scheduler.scheduleTask(new ConfigFetchTask(interstitial), 0, TimeUnit.SECONDS);
	}

}
