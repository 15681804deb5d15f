package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adapter.LegendCustomEventPlatformEnum;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.listener.LegendListener;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.itl.LegendInterstitialListener;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.view.LegendWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Starts the app's banner (LegendLayout) or interstitial (LegendInterstitial) against the stand-in
 * server, with a config whose one ration is of the SDK's own ad types.
 */
abstract class OwnAdTestBase {
	StandInServer server;
	Activity activity;
	final List<String> events = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = new StandInServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(activity, LegendWebView.class));
	}

	@After
	public void stopServer() {
		server.stop();
		LegendLayout.clear();
		LegendInterstitial.clear();
		LegendAdapter.mogoAdapterList.clear();
	}

	/** The config server answers one ration of the given type, nid and key. */
	void serveConfig(int type, String key) throws Exception {
		JSONObject ration = new JSONObject().put("nid", "n" + type).put("type", type).put("nname", "own" + type)
				.put("weight", 100).put("priority", 1).put("key", key);
		JSONObject config = new JSONObject().put("extra", new JSONObject().put("c", 30).put("t", 0).put("cl", 0))
				.put("rts", new JSONArray().put(ration));
		server.answer("/cf/", 200, config.toString());
	}

	LegendLayout startBanner() {
		LegendLayout layout = new LegendLayout(activity, "ownappid");
		layout.setLegendListener(new LegendListener() {
			public void onInitFinish() {}
			public void onRequestAd(String adName) {}
			public void onReceiveAd(ViewGroup view, String adName) { events.add("receive"); }
			public void onFailedReceiveAd() { events.add("failed"); }
			public void onClickAd(String adName) { events.add("click"); }
			public void onRealClickAd() {}
			public boolean onCloseAd() { return false; }
			public void onCloseMogoDialog() {}
			public Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform) { return null; }
		});
		activity.setContentView(layout);
		// Robolectric's window stays GONE: shown as the window manager would show it
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
		return layout;
	}

	LegendInterstitial startInterstitial() {
		return listen(new LegendInterstitial(activity, "ownappid", false));
	}

	LegendInterstitial listen(LegendInterstitial interstitial) {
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

	/**
	 * The next activity started must be the landing page for the link; the page completes as
	 * LegendWebView would say it: through the shared click map.
	 */
	void landAndComplete(String link) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(LegendWebView.class.getName(), started.getComponent().getClassName());
		assertEquals(link, started.getStringExtra("link"));
		((LegendAdapter) ClickSingleton.getMap().remove(started.getStringExtra("sendClickSingleton"))).onPageComplete();
	}
}
