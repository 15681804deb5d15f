package com.ixronia.legend.controller;

import com.ixronia.legend.adapter.LegendAdapter;

import java.lang.ref.WeakReference;

/**
 *  dead ration clean  runnable
 *
 */
final class AdapterCleanupRunnable implements Runnable {
	/**
	 * The core argument is not kept.
	 */
	private WeakReference adapterRef;

	/**
	 * constructed method
	 * @param core
	 * @param adapterRef
	 */
	public AdapterCleanupRunnable(LegendCore core, WeakReference adapterRef) {
		this.adapterRef = adapterRef;
	}

	@Override
	final public void run() {
		// The reference is nulled after the first run, so later runs do nothing. An adapter
		// already collected is skipped, but the reference is still cleared.
		if (adapterRef != null) {
			LegendAdapter adapter = (LegendAdapter) adapterRef.get();
			if(null != adapter) {
				// finish it
				adapter.finish();
				// clear cache
				adapter.clearCache();
			}
			// clear weak reference
			adapterRef.clear();
			// clear obj
			adapterRef = null;
		}
	}

}
