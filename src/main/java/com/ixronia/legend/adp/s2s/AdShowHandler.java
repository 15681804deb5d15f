/*
 * Main-thread handler that tells the adapter its request succeeded for any message it receives,
 * whatever the message holds.
 */
package com.ixronia.legend.adp.s2s;

import android.os.Handler;
import android.os.Message;

final class AdShowHandler extends Handler {
	private PublicCustomInterstitialAdapter adapter;

	AdShowHandler(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		adapter.notifyRequestSucceed();
	}
}
