/*
 * Thread that loads the first count entries of urls through AXdXwXoApiAdapter.loadUrl, skipping
 * null or empty ones; count must not exceed urls.length.
 */
package com.ixronia.legend.adp.s2s;

import android.text.TextUtils;

final class UrlBeaconThread extends Thread {

	private AXdXwXoApiAdapter adapter;
	private int count;
	private String[] urls;
	
	UrlBeaconThread(AXdXwXoApiAdapter adp,final int count,final String[] urls){
		this.adapter = adp;
		this.count = count;
		this.urls = urls;
	}
	
	@Override
	public final void run() {
		for (int i=0; i < count; i++) {
			if (!TextUtils.isEmpty(urls[i])) {
				AXdXwXoApiAdapter.loadUrl(urls[i]);					
			}
		}
	}
}
