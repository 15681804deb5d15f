package com.ixronia.legend.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adapter.LegendAdapterFactory;
import com.ixronia.legend.controller.RationManager;
import com.ixronia.legend.controller.listener.LegendCoreListener;
import com.ixronia.legend.itl.LegendInterstitialCount;
import com.ixronia.legend.itl.LegendInterstitialCountService;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendTargeting;

/**
 * Drives one splash: tries the rations in turn until an adapter shows an ad, counts its impression
 * and click, and ends the splash when the ad has played, or when no ration is left.
 */
public class LegendSplashCore implements LegendCoreListener {
	private LegendSplash splash;
	private RationManager rationManager;
	private LegendAdapter adapter;
	private boolean impressionCounted = false;
	private boolean clickCounted = false;
	/** The first ration is drawn by weight, the ones after a failure by priority, until none is left. */
	private boolean firstRation = true;

	public LegendSplashCore(LegendSplash splash) {
		this.splash = splash;
		this.rationManager = new RationManager(splash.getLegendConfigCenter());
	}

	void start() {
		nextRation();
	}

	/**
	 * Builds and requests the adapter of the next ration on the main thread; with no ration (or no
	 * adapter for any) the splash ends.
	 */
	private void nextRation() {
		finishAdapter();
		if (splash.closed) {
			return;
		}
		Ration ration = null;
		try {
			if (rationManager.hasValidRations()) {
				ration = rationManager.getRation(firstRation);
				firstRation = false;
			}
		} catch (Exception e) {
			L.e("Legend SDK", "splash core getNextRation err:" + e);
		}
		if (ration == null) {
			splash.closeSplash();
			return;
		}
		final Ration next = ration;
		splash.handler.post(new Runnable() {
			@Override
			public void run() {
				buildAndRequestAdapter(next);
			}
		});
	}

	void buildAndRequestAdapter(Ration ration) {
		LegendAdapter created = LegendAdapterFactory.createAdapter(splash, ration.clone(), false);
		L.d_developer("Legend SDK", "splash bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
		if (created == null) {
			nextRation();
			return;
		}
		adapter = created;
		impressionCounted = false;
		clickCounted = false;
		adapter.setLegendCoreListener(this);
		adapter.setLegendCorePlayEndListener(this);
		adapter.setLegendSplashCore(this);
		adapter.setLegendSplashListener(LegendSplash.splashListener);
		adapter.handle();
	}

	final void finishAdapter() {
		if (adapter != null) {
			try {
				adapter.shoutdownTimer();
				adapter.finish();
			} catch (Exception e) {
				L.e("Legend SDK", "splash finish adapter err:" + e);
			}
			adapter = null;
		}
	}

	public void countImpression(Context context, Ration ration) {
		impressionCounted = true;
		report(context, ration, 4);
	}

	/** Counted once per shown splash. */
	public void countClick(Ration ration) {
		if (clickCounted) {
			return;
		}
		clickCounted = true;
		report((Context) splash.getActivityReference().get(), ration, 5);
	}

	private void report(final Context context, Ration ration, int urlType) {
		if (context == null) {
			return;
		}
		final LegendInterstitialCount count = new LegendInterstitialCount(context);
		count.setShowRation(ration);
		count.setAid(splash.getLegendConfigCenter().getAppid());
		count.setCn(splash.getLegendConfigCenter().getCountryCode());
		count.setAdtype(LegendTargeting.SPLASH_AD);
		count.setUrlType(urlType);
		new Thread(new Runnable() {
			@Override
			public void run() {
				new LegendInterstitialCountService().reportCount(count, context);
			}
		}).start();
	}

	@Override
	public void ErrorPlayEnd() {
		nextRation();
	}

	@Override
	public void playEnd() {
		splash.closeSplash();
	}

	@Override
	public void requestAdFail(ViewGroup view) {
		if (view != null) {
			view.removeAllViews();
		}
		nextRation();
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type) {
		L.d("Legend SDK", "splash requestAdSuccess type:" + type);
		if (!impressionCounted && adapter != null) {
			countImpression((Context) splash.getActivityReference().get(), adapter.getRation());
		}
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
		requestAdSuccess(view, type);
	}
}
