package com.ixronia.legend.adp.s2s;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixronia.legend.adp.AdTestBase;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.view.LegendLayout;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app's banner (LegendLayout) or interstitial (LegendInterstitial) against the stand-in
 * server, with a config whose one ration is a network's type, and waits for that network's adapter.
 */
abstract class NetworkAdTestBase extends AdTestBase {

	ActivityController<Activity> controller;
	private LegendLayout layout;
	private LegendInterstitial interstitial;

	@Override
	protected Activity startActivity() {
		// the device is on Wi-Fi (Robolectric's default network has no type name)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
		controller = Robolectric.buildActivity(Activity.class).create();
		return controller.get();
	}

	@After
	public void clearAds() {
		if (layout != null) {
			layout.clearThread();
		}
		if (interstitial != null) {
			interstitial.showAd();
			interstitial.clearThread();
		}
	}

	/** The config server answers one ration of the given type and key. */
	void serveConfig(int type, String key) throws Exception {
		serveConfig(type, key, "net" + type);
	}

	void serveConfig(int type, String key, String name) throws Exception {
		serveConfig(ration(type, key, name, 1));
	}

	LegendLayout startBanner() {
		layout = banner("netappid");
		controller.start().resume().visible().windowFocusChanged(true);
		layout.dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
		return layout;
	}

	LegendInterstitial startInterstitial() {
		controller.start().resume().visible();
		interstitial = listen(new LegendInterstitial(activity, "netappid", false));
		return interstitial;
	}
}
