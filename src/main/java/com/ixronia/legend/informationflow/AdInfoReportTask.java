/*
 * Reports one ad id through AdReporter, reading the activity and appId from the AdInfoLoadTask
 * that loaded the ad, on a thread that task starts.
 */
package com.ixronia.legend.informationflow;

import com.ixronia.legend.informationflow.util.ActivityHelper;
import com.ixronia.legend.informationflow.util.AdReporter;

final class AdInfoReportTask implements Runnable {
	private AdInfoLoadTask parent;
	private String adid;

	AdInfoReportTask(final AdInfoLoadTask parent, final String adid) {
		this.parent = parent;
		this.adid = adid;
	}

	public final void run() {
		new AdReporter().report(parent.owner.activity, parent.owner.appId, adid, 48, ActivityHelper.getReportParam(parent.owner.activity));
		
	}
}
