/*
 * Sends an audience report for the app through AudienceReporter, on a thread LegendInformationFlow
 * starts at startup; the informationFlow argument is not kept.
 */
package com.ixronia.legend.informationflow;

import android.app.Activity;

import com.ixronia.legend.audience.AudienceReporter;

final class SdkStartupTask implements Runnable {
	private Activity activity;
	private String appId;

	public SdkStartupTask(final LegendInformationFlow informationFlow, final Activity activity, final String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	public final void run() {
        new AudienceReporter(activity, appId).sendAudience();
	}
}
