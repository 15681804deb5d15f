/*
 * Sends the same report as AdReportRetryTask; the no-argument getAd starts it when its randomly
 * picked ad already has details.
 */
package com.ixronia.legend.informationflow;

import com.ixronia.legend.informationflow.util.ActivityHelper;
import com.ixronia.legend.informationflow.util.AdReporter;

final class AdReportTask implements Runnable {
	private LegendInformationFlow flow;
	private String adid; 

	AdReportTask(final LegendInformationFlow flow, final String adid) {
		this.flow = flow;
		this.adid = adid;
	}

	public final void run() {
		new AdReporter().report(flow.activity, flow.appId, adid, 48, ActivityHelper.getReportParam(flow.activity));
		
	}
}
