/*
 * Core behind the server-to-server adapter that runs one network adapter at a time. It creates the
 * adapter for a ration, registers it weakly in the adapter map and routes success and failure back
 * to the owning s2s adapter. Rotation, listener and pause hooks are no-ops, so it never rotates on
 * its own. requestKey names the adapter being requested; currentKey takes that value only on
 * success and is what getCurrentAdapter and removeCurrentAdapter read.
 */
package com.ixronia.legend.adp.s2s;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adapter.LegendAdapterFactory;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.count.AdsCount;
import com.ixronia.legend.controller.listener.LegendListener;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class S2sAdapterCore extends LegendCore {
	private LegendS2sAdapter s2sAdapter;

	public S2sAdapterCore(LegendS2sAdapter adapter, LegendLayout paramAdsMogoLayout) {
		super(paramAdsMogoLayout);
		this.s2sAdapter = adapter;
	}

	public final AdsCount getAdsCount() {
		return this.adsCount;
	}

	@Override
	public final void setLegendListener(LegendListener listener) {
	}

	@Override
	protected final void buildAndRequestAdapter(Ration paramRation) {
		L.i("AdsMOGO SDK", "s2s bulidAndRequestAdapter");
		// The count object is created from the layout's activity on the first request and reused
		// afterwards.
		if (this.adsCount == null)
			this.adsCount = new AdsCount((Context) this.layout.activityReference.get());
		LegendAdapter localLegendAdapter = LegendAdapterFactory.createAdapter(this.layout, paramRation, true);
		if (localLegendAdapter != null) {
			L.i("AdsMOGO SDK", String.format("s2s request sdkad info: \nkey: %s\ntype: %s", new Object[] {
					paramRation.key, Integer.valueOf(paramRation.type) }));
			// Records the ration under a key offset by 2000, so type 5 is stored as "/2005"
			// mapping to itself; success applies the same offset to the ration type.
			this.adsCount.getNidAndType().put("/" + (2000 + paramRation.type),
					"/" + (2000 + paramRation.type));
			// Finish the adapter that was requested last before starting a new one
			if ((this.adapterMap != null) && (this.adapterMap.size() > 0)) {
				// Walks all keys and keeps the last one the iterator yields, so which adapter gets
				// finished depends on the map's iteration order; a collected adapter is skipped.
				Iterator localIterator = this.adapterMap.keySet().iterator();
				String localObject = null;
				while (localIterator.hasNext()) {
					String str = (String) localIterator.next();
					localObject = str;
				}
				if (!TextUtils.isEmpty(localObject)) {
					LegendAdapter localAdsMogoAdapter2 = (LegendAdapter) ((WeakReference) this.adapterMap
							.get(localObject)).get();
					if (localAdsMogoAdapter2 != null)
						localAdsMogoAdapter2.finish();
				}
			}
			// The adapter's toString becomes its map key, and the map holds it only weakly, so a
			// collected adapter later reads back as null.
			this.requestKey = localLegendAdapter.toString();
			WeakReference localWeakReference = new WeakReference(localLegendAdapter);
			if (this.adapterMap != null)
				this.adapterMap.put(this.requestKey, localWeakReference);
			// Listener and core are wired before handle() so that the adapter's result callbacks
			// reach this core.
			localLegendAdapter.setLegendCoreListener(this);
			localLegendAdapter.setLegendCore(this);
			localLegendAdapter.handle();
		} else {
			// No adapter for this ration counts as a failed request with no view to remove.
			requestAdFail(null);
		}
	}

	@Override
	public final void adwoPuseRotate() {
	}

	public final LegendAdapter getCurrentAdapter() {
		// Returns null when no request has succeeded yet, because currentKey is then empty, or
		// when the adapter has been collected.
		return !TextUtils.isEmpty(this.currentKey) && this.adapterMap != null
				? (LegendAdapter) ((WeakReference) this.adapterMap.get(this.currentKey)).get()
				: null;
	}

	public final LegendAdapter removeCurrentAdapter() {
		return !TextUtils.isEmpty(this.currentKey) && this.adapterMap != null
				? (LegendAdapter) ((WeakReference) this.adapterMap.remove(this.currentKey)).get()
				: null;
	}

	@Override
	public final void countClick(Ration paramRation) {
		super.countClick(this.s2sAdapter.getRation());
	}

	@Override
	public final void pauseRotate() {
	}

	public final void resumeRotate() {
	}

	@Override
	public final LegendListener getLegendListener() {
		return null;
	}

	public final void stopRotate() {
	}

	@Override
	public final void requestAdFail(ViewGroup paramViewGroup) {
		L.i("AdsMOGO SDK", "S2sAdapterCore (requestAdFail)");
		if (paramViewGroup != null && this.layout != null) {
			this.layout.handler.post(new AdViewRemoveTask(this, paramViewGroup));
		}
		// The failed request's entry leaves the map here. Cleanup and then the s2s finish task are
		// posted to the layout's handler, queued after any view removal posted above.
		WeakReference localWeakReference = (WeakReference) this.adapterMap.remove(this.requestKey);
		if (this.layout != null) {
			this.layout.handler.post(new AdapterCleanupTask(this, localWeakReference));
			this.layout.handler.post(new S2sFinishTask(this.s2sAdapter));
		}
	}

	@Override
	public final void requestAdSuccess(ViewGroup paramViewGroup, int paramInt) {
		// The ration type is rewritten with the 2000 offset before the result reaches the s2s
		// adapter, so network type 3 becomes 2003.
		LegendS2sAdapter.clearShowRationType(this.s2sAdapter, false);
		this.currentKey = this.requestKey;
		this.s2sAdapter.getRation().type = paramInt + 2000;
		this.s2sAdapter.handleRequestResult(true, paramViewGroup, true);
	}

	@Override
	public final void requestAdSuccess(ViewGroup paramViewGroup, int paramInt1, int paramInt2, int paramInt3) {
		LegendS2sAdapter.clearShowRationType(this.s2sAdapter, false);
		this.currentKey = this.requestKey;
		this.s2sAdapter.getRation().type = paramInt1 + 2000;
		this.s2sAdapter.dispatchRequestResult(true, paramViewGroup, paramInt2, paramInt3);
	}

	@Override
	public final void startRotate(boolean paramBoolean) {
	}
}
