/*
 * A one-shot timer task that clears the global LegendUtil.adsEnabled flag, which
 * ServiceConfigSource checks for splash results. It then cancels the owning source's timer.
 */
package com.ixronia.legend.controller.adsmogoconfigsource.source;

import com.ixronia.legend.util.LegendUtil;

import java.util.TimerTask;

final class RomResetTask extends TimerTask {
	private RomConfigSource source;
	
	RomResetTask(RomConfigSource source){
		super();
		this.source = source;
	}

	@Override
	public final void run() {
		LegendUtil.adsEnabled = false;
		source.timer.cancel();
	}

}
