/*
 * Background thread that sends a GET to each URL of a list in order and logs each status code; it
 * serves both impression and click report lists.
 */
package com.ixronia.legend.view;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 请求广告上报地址
 * 
 */
final class ClickReportThread extends Thread {

	/***
	 * url地址
	 */
	private ArrayList urls;

	/***
	 * 请求广告上报地址
	 * @param urls 地址
	 */
	public ClickReportThread(AdViewLoader loader,ArrayList urls) {
		this.urls = urls;
	}

	/***
	 * 逐个请求地址
	 */
	@Override
	public final void run() {
		// A null or empty list does nothing.
		if (urls != null && urls.size() > 0) {
			Iterator ite = urls.iterator();
			while (ite.hasNext()) {
				String url = (String) ite.next();
				// Each URL is tried on its own: an exception is logged and the loop continues with
				// the next URL.
				try {
					LegendNetWorkHelper networkHelper = new LegendNetWorkHelper();
					L.i("AdsMOGO SDK", (new StringBuilder(
							"mogoP LoadUrl:")).append(url).append(", StatusCode:")
							.append(networkHelper.getStatusCodeByGetType(url))
							.toString());
				} catch (Exception e) {
					L.e("AdsMOGO SDK",
							(new StringBuilder("mogoP LoadUrlThread err:"))
									.append(e).toString());
				}
			}
		}
	}
}
