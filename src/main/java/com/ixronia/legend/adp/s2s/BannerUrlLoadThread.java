/*
 * Background thread that sends an HTTP GET to each URL in a list and logs the returned status
 * code. A failure on one URL is logged, and the loop goes on to the next URL.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

import java.util.ArrayList;
import java.util.Iterator;

final class BannerUrlLoadThread extends Thread {

	private ArrayList urls;

	public BannerUrlLoadThread(BeiJingMobileApiAdapter adapter, ArrayList displayCount) {
		this.urls = displayCount;
	}

	@Override
	public final void run() {
		// A null or empty list ends the thread without sending any request.
		if (urls != null && urls.size() > 0) {
			Iterator it = urls.iterator();
			String urlStr = null;
			while (it.hasNext()) {
				urlStr = (String) it.next();
				try {
					L.i("AdsMOGO SDK",
							"BeiJingMobile LoadUrl StatusCode:"
									+ new LegendNetWorkHelper()
											.getStatusCodeByGetType(urlStr));
				} catch (Exception e) {
					L.e("AdsMOGO SDK",
							"BeiJingMobile banner LoadUrlThread err:" + e);
				}
			}
		}
	}
}
