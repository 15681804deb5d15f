/*
 * Runnable that releases an adapter it reaches only through a weak reference. If the adapter has
 * not been collected, it is finished and its cache cleared. The reference is cleared either way,
 * so later runs do nothing.
 */
package com.ixronia.legend.itl;

import com.ixronia.legend.adapter.LegendAdapter;

import java.lang.ref.WeakReference;

final class AdapterCleanupTask implements Runnable {
    private WeakReference adapterRef;

    AdapterCleanupTask(LegendInterstitialCore core, WeakReference ref) {
        this.adapterRef = ref;
    }

    @Override
    public final void run() {
        if(adapterRef != null) {
            final LegendAdapter adapter = (LegendAdapter) adapterRef.get();
            if (adapter != null) {
                adapter.finish();
                adapter.clearCache();
            }
            adapterRef.clear();
        }
    }
}
