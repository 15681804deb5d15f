/*
 * Runnable, posted by InitTask to the config handler, that calls showBanner on the adapter passed
 * as its second argument.
 */
package com.ixronia.legend.adp.s2s;

final class CompleteTask implements Runnable {

	private AnMobAPIAdapter adapter;
	
	public CompleteTask(AnMobAPIAdapter adp, AnMobAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.showBanner();
	}

}
