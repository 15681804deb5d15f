/*
 * Background thread that issues a GET to each URL in the list in order and only logs the returned
 * status code. A failure on one URL is logged and the loop moves on to the next. A null or empty
 * list makes the thread exit at once.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

import java.util.ArrayList;
import java.util.Iterator;

final class InterstitialUrlLoadThread extends Thread {
	private ArrayList urls;

	public InterstitialUrlLoadThread(PublicCustomInterstitialAdapter paramr, ArrayList paramArrayList) {
		this.urls = paramArrayList;
	}

	public final void run() {
		if ((this.urls != null) && (this.urls.size() > 0)) {
			Iterator localIterator = this.urls.iterator();
			while (localIterator.hasNext()) {
				String str = (String) localIterator.next();
				try {
					L.i("AdsMOGO SDK", "mogoP LoadUrl URL:" + str + ", StatusCode:"
							+ new LegendNetWorkHelper().getStatusCodeByGetType(str));
				} catch (Exception localException) {
					L.e("AdsMOGO SDK", "mogoP LoadUrlThread err:" + localException);
				}
			}
		}
	}
}
