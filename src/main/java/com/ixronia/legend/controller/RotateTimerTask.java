package com.ixronia.legend.controller;

import com.ixronia.legend.util.L;

import java.util.TimerTask;

/**
 * @ClassName: RotateTimerTask
 * @Description: Timer task that rotates the core's ration
 *
 */
final class RotateTimerTask extends TimerTask{
	private LegendCore core;
	private int rotateIndex = 0;

	/**
	 * @param core LegendCore
     * @param type
	 */
	public RotateTimerTask(LegendCore core, int type){
		this.core = core;
		// Passed unchanged to rollOver.
		this.rotateIndex = type;
	}
	@Override
	final public void run() {
		// Reset even if rollOver throws. Exceptions are caught because one escaping a TimerTask
		// ends the Timer's thread.
		core.lastRotateTime = -1; 
		try{
			LegendCore.dispatchRequestState(core, rotateIndex);
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "Core RotateTimerTask err:"+e);
		}
	}
	

}
