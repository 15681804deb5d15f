/*
 * Sends an ad's show beacons off the UI thread, passing each URL in the adapter's adDetail
 * show-beacon array in order to AXdXwXoApiAdapter.loadUrl. PageWebViewClient starts it once the ad
 * page has finished loading.
 */
package com.ixronia.legend.adp.s2s;

final class BeaconThread extends Thread {

	private PageWebViewClient pageClient;

	BeaconThread(PageWebViewClient pageClient) {
		super();
		this.pageClient = pageClient;
	}

	@Override
	public final void run() {
		// send beacon
		String[] showbeaconurl = pageClient.adapter.adDetail.getShowbeaconurl();
		// A null beacon array sends nothing.
		if (showbeaconurl!=null) {
			int count = showbeaconurl.length;
			for (int i=0; i < count; i++) {
				AXdXwXoApiAdapter.loadUrl(showbeaconurl[i]);					
			}
		}
	}
}
