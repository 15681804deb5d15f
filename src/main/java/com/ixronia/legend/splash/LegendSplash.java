package com.ixronia.legend.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronia.legend.controller.CountryCodeHelper;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigSource;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;

/**
 * Splash host: loads the splash config (ad type 32) for the app key and, once it is ready, lets
 * LegendSplashCore show one ad in the container. The listener hears onSplashClose when the splash
 * ends, whether it was shown, failed or found no config.
 */
public class LegendSplash implements LegendConfigInterface {

	/** Read by the landing page (LegendWebView and its listeners) to end a clicked splash. */
	public static LegendSplashListener splashListener;

	public WeakReference activityReference;
	public LegendConfigCenter configCenter;
	public final Handler handler;
	public final SafeScheduledExecutor scheduler;
	private LegendSplashCore core;
	boolean closed = false;

	public LegendSplash(Activity activity, String appId, ViewGroup container,
			LegendSplashListener listener) {
		splashListener = listener;
		handler = new Handler();
		scheduler = new SafeScheduledExecutor();
		activityReference = new WeakReference(activity);
		L.d_developer("Legend SDK", "Welcome to use the Legend splash SDK 1.4.9\nYour appId is " + appId);
		configCenter = new LegendConfigCenter();
		configCenter.setAppid(appId);
		configCenter.setAdType(32);
		configCenter.setView(container);
		configCenter.setExpressMode(true);
		configCenter.setCountryCode(CountryCodeHelper.getCountryCode((Context) activity));
		configCenter.setPngSize(LegendScreenCalc.getPngSize(activity));
		new LegendConfigSource(this).startConfig();
	}

	/**
	 * Ends the splash once: the core's adapter is finished and the app's listener is told on the
	 * main thread.
	 */
	public void closeSplash() {
		if (closed) {
			return;
		}
		closed = true;
		L.d("Legend SDK", "splash close");
		if (core != null) {
			core.finishAdapter();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (splashListener != null) {
					splashListener.onSplashClose();
				}
			}
		});
		scheduler.shutdown();
	}

	@Override
	public void addMogoView(ViewGroup viewgroup, RelativeLayout.LayoutParams layoutParams) {
	}

	@Override
	public WeakReference getActivityReference() {
		return activityReference;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return false;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean getIsOtherSizes() {
		return false;
	}

	@Override
	public LegendConfigCenter getLegendConfigCenter() {
		return configCenter;
	}

	@Override
	public SafeScheduledExecutor getScheduler() {
		return scheduler;
	}

	@Override
	public boolean isGetinfoRefresh() {
		return false;
	}

	@Override
	public void isReadyLoadAd() {
		L.i("Legend SDK", "splash getInfo finish");
		if (core == null && !closed) {
			core = new LegendSplashCore(this);
			core.start();
		}
	}

	@Override
	public void isSplashNotGetInfo() {
		L.e("Legend SDK", "splash getInfo fail");
		closeSplash();
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {
	}
}
