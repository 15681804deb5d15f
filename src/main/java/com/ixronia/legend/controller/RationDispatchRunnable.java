package com.ixronia.legend.controller;

import com.ixronia.legend.model.obj.Ration;

/**
 * @ClassName: RationDispatchRunnable
 * @Description: Ration request runnable
 * 
 */
final class RationDispatchRunnable implements Runnable {
	private LegendCore core;
	private Ration ration;

	/**
	 * constructed method
     * @param core for specified core
     * @param ration for specified ration
	 */
	public RationDispatchRunnable(LegendCore core, Ration ration) {
		this.core = core;
		this.ration = ration;
	}

	@Override
	final public void run() {
		// The ration is fixed at construction; the build runs on whatever thread executes this
		// runnable.
		core.buildAndRequestAdapter(ration);
	}
}
