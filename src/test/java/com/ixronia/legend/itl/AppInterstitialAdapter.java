package com.ixronia.legend.itl;

import android.app.Activity;
import android.view.View;

import com.ixronia.legend.adapter.LegendInterstitialCustomEventPlatformAdapter;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.view.InterstitialDialog;

/**
 * The host app's own custom-event interstitial (ration types 81-83), as an app writes it: it loads
 * at once (or when the test says so) and shows its view in the SDK's InterstitialDialog.
 */
public class AppInterstitialAdapter extends LegendInterstitialCustomEventPlatformAdapter {
	static volatile AppInterstitialAdapter last;
	static volatile boolean loadAtOnce = true;
	View adView;
	InterstitialDialog dialog;

	public AppInterstitialAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		last = this;
	}

	@Override
	public void startRequestInterstitialAd() {
		if (loadAtOnce) {
			loaded();
		}
	}

	void loaded() {
		notifyAdsmogoAdRequestAdSuccess();
	}

	Activity host() {
		return getCurrActivity();
	}

	void staleDated() {
		onStaleDatedTimeOut();
	}

	@Override
	public void startShowInterstitialAd() {
		dialog = new InterstitialDialog(getCurrActivity());
		dialog.setAdapter(this);
		adView = new View(getCurrActivity());
		adView.setOnClickListener(v -> notifyAdsmogoAdClicked());
		dialog.showView(adView, true);
		dialog.show();
		notifyAdsmogoAdShowSuccess();
	}

	@Override
	public void closeInterstitialAD() {
		dialog.dismiss();
	}

	@Override
	public void onFinishClearCache() {
	}
}
