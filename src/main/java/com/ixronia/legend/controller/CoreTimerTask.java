package com.ixronia.legend.controller;

import java.util.TimerTask;

/**
 * Timer task that starts the core's next cycle
 *
 */
final class CoreTimerTask extends TimerTask {
	private LegendCore core;
	CoreTimerTask(LegendCore core){
		this.core = core;
	}
	@Override
	final public void run() {
		// Runs on the Timer's thread, not the UI thread.
		LegendCore.onThirtyMinutesRefreshTimeOut(core);
	}
}
