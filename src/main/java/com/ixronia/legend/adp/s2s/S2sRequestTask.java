/*
 * Runs on a worker thread and chains the adapter's URL builder, POST request and XML parser. The
 * parsed response is stored in the adapter's s2sResponse field for later steps to read.
 */
package com.ixronia.legend.adp.s2s;

import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.util.L;

/**
 * Runs one server-to-server request for the adapter: fetch, parse, then either hand the networks
 * to the main thread or fall back to the API ad. Every failure path ends in handleResult(false,
 * null).
 */
final class S2sRequestTask implements Runnable {
	private LegendS2sAdapter s2sAdapter;

	private S2sRequestTask(LegendS2sAdapter paramLegendS2sAdapter) {
		this.s2sAdapter = paramLegendS2sAdapter;
	}

	S2sRequestTask(LegendS2sAdapter paramLegendS2sAdapter, byte paramByte) {
		this(paramLegendS2sAdapter);
	}

	public final void run() {
		String str = this.s2sAdapter.getRequestUrl();
		L.e("AdsMOGO SDK", "自动优化 请求地址:" + str + "," + this.s2sAdapter.hashCode());
		if (TextUtils.isEmpty(str)) {
			this.s2sAdapter.handleResult(false, null);
		} else {
			String localObject2 = this.s2sAdapter.postS2sRequest(str);
			if (TextUtils.isEmpty(localObject2)) {
				L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
				this.s2sAdapter.handleResult(false, null);
			} else {
				try {
					// A parse exception is folded into a null response, so it takes the same
					// failure path as a parser that returns null.
					this.s2sAdapter.s2sResponse = this.s2sAdapter.parseS2sXml(localObject2);
				} catch (Exception localException) {
					this.s2sAdapter.s2sResponse = null;
					L.e("AdsMOGO SDK", "parseS2sXml err:" + localException);
					localException.printStackTrace();
				}
				if (this.s2sAdapter.s2sResponse == null) {
					L.e("AdsMOGO SDK", " S2sEntity is null");
					this.s2sAdapter.handleResult(false, null);
				} else if (this.s2sAdapter.s2sResponse.getNetworks() != null) {
					if (this.s2sAdapter.s2sResponse.getNetworks().size() > 0) {
						if (this.s2sAdapter.configInterface != null) {
							Handler localHandler = this.s2sAdapter.configInterface.getHandler();
							if (localHandler != null)
								localHandler.post(new S2sFinishTask(this.s2sAdapter));
						}
					} else {
						this.s2sAdapter.showApiAd();
					}
				} else {
					this.s2sAdapter.showApiAd();
				}
			}
		}
	}
}
