/*
 * Runnable that starts loading configuration for an interstitial by creating a new
 * LegendConfigSource for it on every run; ConfigSetupTask schedules it.
 */
package com.ixronia.legend.itl;

import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigSource;

final class ConfigFetchTask implements Runnable {
	private LegendInterstitial interstitial;

	ConfigFetchTask(LegendInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public final void run() {
		LegendConfigSource source = new LegendConfigSource(interstitial);
		source.startConfig();
	}

}
