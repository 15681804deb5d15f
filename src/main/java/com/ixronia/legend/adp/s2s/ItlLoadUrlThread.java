/*
 * Sends a GET request to each URL of a list from a separate thread and logs each URL with its
 * status code.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

import java.util.ArrayList;
import java.util.Iterator;

final class ItlLoadUrlThread extends Thread {

	private ArrayList urls;

	public ItlLoadUrlThread(LegendItlAdapter legendItlAdapter,
			ArrayList urlList) {
		urls = urlList;
	}

	public void run() {
		// A null or empty list ends the thread without any request.
		if (urls == null || urls.size() <= 0)
			return;
		for (Iterator iterator = urls.iterator(); iterator.hasNext(); ) {
			// The String cast runs outside the try, so a non-String element ends the loop.
			String url = (String) iterator.next();
			// Each URL has its own try, so a failing request is logged and the loop moves on to
			// the next URL.
			try {
				L.i(
						"AdsMOGO SDK",
						(new StringBuilder()).append("full LoadUrl ：")
								.append(url).toString());
				L.i(
						"AdsMOGO SDK",
						(new StringBuilder())
								.append("full LoadUrl StatusCode:")
								.append((new LegendNetWorkHelper())
										.getStatusCodeByGetType(url))
								.toString());
			} catch (Exception exception) {
				L.e(
						"AdsMOGO SDK",
						(new StringBuilder()).append("s2s full load err:")
								.append(exception).toString());
			}
		}

	}
}
