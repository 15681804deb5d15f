/*
 * Sends a click-position report. It fills the adapter's pclk URL template with 323, the app id,
 * ration type, ration nid and the click point, then logs the GET status code.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

final class S2sTowClickThread extends Thread {

	private LegendS2sAdapter adapter;
	private int clickX;
	private int clickY;

	S2sTowClickThread(LegendS2sAdapter adapter, int clickX, int clickY) {
		this.adapter = adapter;
		this.clickX = clickX;
		this.clickY = clickY;
	}

	public final void run() {
		// The point is formatted as x,y, so a click at (120, 45) is sent as "120,45".
		String url = String.format(LegendS2sAdapter.getPclkUrl(adapter),
				323, adapter.configCenter.getAppid(),
				adapter.getRation().type, adapter.getRation().nid, clickX
						+ "," + clickY);
		L.i("AdsMOGO SDK",
				"tow Click url:" + url + ","
						+ "StatusCode:"
						+ new LegendNetWorkHelper().getStatusCodeByGetType(url));
	}

}
