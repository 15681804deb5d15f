/*
 * Sends one impression report. It builds the URL with LegendS2sAdapter.buildReImUrl from the
 * adapter, a video flag and the given URL, then issues a GET and logs the status code.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

final class S2sReimpThread extends Thread {

	private LegendS2sAdapter adapter;
	private boolean isVideo;
	private String url;

	S2sReimpThread(LegendS2sAdapter legendS2sAdapter, boolean isVideo,
			String url) {
		this.adapter = legendS2sAdapter;
		this.isVideo = isVideo;
		this.url = url;
	}

	public final void run() {
		// The boolean is passed on as 1 for video and 0 otherwise.
		String reimpUrl = LegendS2sAdapter.buildReImUrl(adapter, isVideo ? 1 : 0, url);
		L.e("AdsMOGO SDK", "自动优化 展示地址:" + adapter + ","
				+ reimpUrl);
		L.i("AdsMOGO SDK", "s2s reimpUrl:" + reimpUrl);
		L.i(
				"AdsMOGO SDK",
				"s2s reimp statusCode:"
						+ new LegendNetWorkHelper()
								.getStatusCodeByGetType(reimpUrl));
	}

}
