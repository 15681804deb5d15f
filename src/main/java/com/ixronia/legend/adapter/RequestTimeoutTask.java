/*
 * Timer task that, when it fires, tells its adapter the ad request timed out.
 */
package com.ixronia.legend.adapter;

import java.util.TimerTask;

final class RequestTimeoutTask extends TimerTask {
	private LegendAdapter adapter;

	RequestTimeoutTask(LegendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.requestTimeOut();
	}
}
