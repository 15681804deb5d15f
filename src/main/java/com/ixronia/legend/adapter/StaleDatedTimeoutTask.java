/*
 * Timer task that, when it fires, calls its adapter's onStaleDatedTimeOut callback.
 */
package com.ixronia.legend.adapter;

import java.util.TimerTask;

final class StaleDatedTimeoutTask extends TimerTask {
	private LegendAdapter adapter;

	StaleDatedTimeoutTask(LegendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.onStaleDatedTimeOut();
	}
}
