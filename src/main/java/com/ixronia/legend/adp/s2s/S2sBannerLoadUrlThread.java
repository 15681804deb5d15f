/*
 * Sends a GET request to each URL in a banner ad's list from a separate thread and logs each URL
 * with its status code.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

import java.util.ArrayList;
import java.util.Iterator;

final class S2sBannerLoadUrlThread extends Thread {

	private ArrayList urls;

	public S2sBannerLoadUrlThread(LegendS2sAdapter legendS2sAdapter,
			ArrayList urlList) {
		urls = urlList;
	}

	@Override
	public void run() {
		// A null or empty list means no requests at all.
		if (urls == null || urls.size() <= 0)
			return;
		for (Iterator iterator = urls.iterator(); iterator.hasNext(); ) {
			String url = (String) iterator.next();
			// Errors are caught per URL, so the remaining URLs are still requested.
			try {
				L.i(
						"AdsMOGO SDK",
						(new StringBuilder()).append("banner LoadUrl ：")
								.append(url).toString());
				L.i(
						"AdsMOGO SDK",
						(new StringBuilder())
								.append("LoadUrl StatusCode:")
								.append(new LegendNetWorkHelper()
										.getStatusCodeByGetType(url))
								.toString());
			} catch (Exception exception) {
				L.e(
						"AdsMOGO SDK",
						(new StringBuilder()).append("s2s banner LoadUrlThread err:")
								.append(exception).toString());
			}
		}
	}
}
