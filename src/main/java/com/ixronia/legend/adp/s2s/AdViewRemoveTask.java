/*
 * Runnable, posted to the layout's handler, that logs and then detaches one ad view from the
 * core's layout; it does nothing when the layout or the view is null.
 */
package com.ixronia.legend.adp.s2s;

import android.view.ViewGroup;

import com.ixronia.legend.util.L;

final class AdViewRemoveTask implements Runnable {
	private S2sAdapterCore core;
	private ViewGroup adView;

	public AdViewRemoveTask(S2sAdapterCore core, ViewGroup localView) {
		this.core = core;
		this.adView = localView;
	}

	public final void run() {
		if ((this.core.layout != null) && (this.core.layout != null) && (this.adView != null)) {
			L.i("AdsMOGO SDK", "RemoveAdView>" + this.adView);
			this.core.layout.removeView(this.adView);
		}
	}
}
