/*
 * Dialog confirm-button listener that first resolves the host activity from the adapter's config
 * reference. It then starts the app download using the ad's link, app name and package-related
 * fields. After that it reports the click, starts the count service for the ration type and pauses
 * the adapter. If the activity cannot be obtained, pressing the button does nothing.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.util.LegendUtilTool;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
	private PublicCustomInterstitialAdapter adapter;

	InstallConfirmListener(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Activity localActivity = null;
		try {
			LegendConfigInterface localLegendInterface = this.adapter.adsMogoConfigInterfaceReference
					.get();
			localActivity = localLegendInterface.getActivityReference().get();
		} catch (Exception localException) {
			localActivity = null;
		}
		if (localActivity != null) {
			int i = this.adapter.ad.promptInstall;
			int j = this.adapter.getRation().type;
			String str = this.adapter.ad.cid;
			LegendUtilTool.startUpdateDownload(i, this.adapter.ad.link, this.adapter.ad.appName, localActivity,
					this.adapter.ad.cpapkg, this.adapter.ad.cpaiurl, this.adapter.ad.cparurl, this.adapter.ad.cpadurl);
			this.adapter.sendClickCount();
			this.adapter.startCountService(this.adapter.getRation().type);
			this.adapter.pause();
		}
	}
}
