/*
 * Runnable that finishes the adapter held by a weak reference, clears that adapter's cache and
 * then clears the reference itself.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.adapter.LegendAdapter;

import java.lang.ref.WeakReference;

final class AdapterCleanupTask implements Runnable {
	private WeakReference adapterRef;

	AdapterCleanupTask(S2sAdapterCore paramS2SAdapterCore, WeakReference paramWeakReference) {
		this.adapterRef = paramWeakReference;
	}

	public final void run() {
		// A null reference is tolerated because the caller passes whatever the adapter map
		// removed, which is null when there was no entry; a collected adapter is likewise skipped.
		if (this.adapterRef != null) {
			LegendAdapter localLegendAdapter = (LegendAdapter) this.adapterRef.get();
			if (localLegendAdapter != null) {
				localLegendAdapter.finish();
				localLegendAdapter.clearCache();
			}
			this.adapterRef.clear();
		}
	}
}
