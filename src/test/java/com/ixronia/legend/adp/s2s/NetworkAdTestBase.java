package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adapter.LegendCustomEventPlatformEnum;
import com.ixronia.legend.controller.listener.LegendListener;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.itl.LegendInterstitialListener;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.view.LegendWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Starts the app's banner (LegendLayout) or interstitial (LegendInterstitial) against the stand-in
 * server, with a config whose one ration is a network's type, and waits for that network's adapter.
 */
abstract class NetworkAdTestBase {

	StandInServer server;
	ActivityController<Activity> controller;
	Activity activity;
	final List<String> events = new ArrayList<>();
	private LegendLayout layout;
	private LegendInterstitial interstitial;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer();
		// the device is on Wi-Fi (Robolectric's default network has no type name)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
		controller = Robolectric.buildActivity(Activity.class).create();
		activity = controller.get();
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(activity, LegendWebView.class));
	}

	@After
	public void stopServer() {
		if (layout != null) {
			layout.clearThread();
		}
		if (interstitial != null) {
			interstitial.showAd();
			interstitial.clearThread();
		}
		server.stop();
		LegendLayout.clear();
		LegendAdapter.mogoAdapterList.clear();
	}

	/** The config server answers one ration of the given type and key. */
	void serveConfig(int type, String key) throws Exception {
		serveConfig(type, key, "net" + type);
	}

	void serveConfig(int type, String key, String name) throws Exception {
		server.answer("/cf/", 200, config(0, ration(type, key, name, 1)).toString());
	}

	static JSONObject ration(int type, String key, String name, int priority) throws Exception {
		return new JSONObject().put("nid", "n" + type).put("type", type).put("nname", name)
				.put("weight", 100).put("priority", priority).put("key", key);
	}

	/** A config with the rations; the type "adf" names is asked first. */
	static JSONObject config(int adf, JSONObject... rations) throws Exception {
		return new JSONObject().put("extra", new JSONObject().put("c", 30).put("t", 0).put("cl", 0).put("adf", adf))
				.put("rts", new org.json.JSONArray(java.util.Arrays.asList(rations)));
	}

	LegendLayout startBanner() {
		layout = new LegendLayout(activity, "netappid");
		layout.setLegendListener(new LegendListener() {
			public void onInitFinish() {}
			public void onRequestAd(String adName) { events.add("request"); }
			public void onReceiveAd(ViewGroup view, String adName) { events.add("receive"); }
			public void onFailedReceiveAd() { events.add("failed"); }
			public void onClickAd(String adName) { events.add("click"); }
			public void onRealClickAd() {}
			public boolean onCloseAd() { return false; }
			public void onCloseMogoDialog() {}
			public Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform) { return null; }
		});
		activity.setContentView(layout);
		controller.start().resume().visible().windowFocusChanged(true);
		layout.dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
		return layout;
	}

	LegendInterstitial startInterstitial() {
		controller.start().resume().visible();
		interstitial = new LegendInterstitial(activity, "netappid", false);
		interstitial.setLegendInterstitialListener(new LegendInterstitialListener() {
			public void onInterstitialCloseAd(boolean isBackToActivity) { events.add("close"); }
			public void onInterstitialClickAd(String appKey) { events.add("click"); }
			public void onInterstitialRealClickAd(String nId) {}
			public void onShowInterstitialScreen(String nId) { events.add("show"); }
			public boolean onInterstitialClickCloseButton() { return false; }
			public android.view.View onInterstitialGetView() { return null; }
			public boolean onInterstitialStaleDated(String nId) { return false; }
			public void onInitFinish() {}
			public Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform) { return null; }
		});
		return interstitial;
	}

	/** Runs the main looper until an adapter of the class meets the condition (10 s at most). */
	<T extends LegendAdapter> T awaitAdapter(Class<T> type, Predicate<T> ready) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object a : LegendAdapter.mogoAdapterList.toArray()) {
				if (type.isInstance(a) && ready.test(type.cast(a))) {
					return type.cast(a);
				}
			}
			Thread.sleep(20);
		}
		fail("no ready " + type.getSimpleName());
		return null;
	}

	/** Runs the main looper until the event has come (10 s at most). */
	void awaitEvent(String event) throws InterruptedException {
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (!events.contains(event)) {
			fail("no " + event + " in " + events);
		}
	}

	/** The page has loaded, as the WebView would say. */
	static WebViewClient pageFinished(WebView webView) {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageFinished(webView, "about:blank");
		return client;
	}

	/** The next activity started must be the click-through page for the link. */
	void assertLanding(String link) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(LegendWebView.class.getName(), started.getComponent().getClassName());
		assertEquals(link, started.getStringExtra("link"));
	}
}
