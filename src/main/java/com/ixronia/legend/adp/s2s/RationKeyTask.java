/*
 * Runnable that starts an AXdXwXo ad request by passing the ration's key to the static
 * AXdXwXoApiAdapter.requestAd.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.model.obj.Ration;

final class RationKeyTask implements Runnable {

	private AXdXwXoApiAdapter adapter;
	private Ration ration;

	public RationKeyTask(AXdXwXoApiAdapter adp,Ration mRation) {
		this.adapter = adp;
		this.ration = mRation;
	}

	@Override
	public final void run() {
		AXdXwXoApiAdapter.requestAd(adapter,ration.key);
	}

}
