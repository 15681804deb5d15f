/*
 * Runnable that fires the ad's display-count URLs on a background BannerUrlLoadThread when any
 * exist. It then reports success to the adapter with its WebView.
 */
package com.ixronia.legend.adp.s2s;

final class ReportResultRunnable implements Runnable {

	private BeiJingMobileApiAdapter adapter;
	
	ReportResultRunnable(BeiJingMobileApiAdapter adp){
		this.adapter = adp;
	}
	
	public final void run() {
		if (adapter.adData != null
				&& adapter.adData.getDisplay_count().size() > 0) {
			BannerUrlLoadThread displayCountThread = new BannerUrlLoadThread(
					adapter, adapter.adData.getDisplay_count());
			displayCountThread.start();
		}
		adapter.notifyResult(true, adapter.webView);
	}
}
