package com.ixronia.legend.controller;

import java.lang.ref.WeakReference;

/**
 *  Posts the adapter cleanup to the layout's handler
 *
 */
final class AdapterDispatchRunnable implements Runnable {
	private LegendCore core;
	private WeakReference reference;
	
	/**
	 * constructed method
	 * @param core
	 * @param reference
	 */
	AdapterDispatchRunnable(LegendCore core, WeakReference reference) {
		this.core = core;
		this.reference = reference;
	}

	@Override
	final public void run() {
		// Does nothing once the layout is gone. Cleanup is posted so it runs on the layout
		// handler's thread, not here.
		if (null != reference
				&& null != core.layout) {
			core.layout.handler.post(new AdapterCleanupRunnable(core,reference));
		}
	}
	
}
