package com.ixronia.legend.adp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * What the network tests share: the stand-in server answering the config, the app's banner
 * (LegendLayout) and interstitial (LegendInterstitial) with their callbacks recorded by short name,
 * and waits on the main looper for an adapter or a callback.
 */
public abstract class AdTestBase {
	protected StandInServer server;
	protected Activity activity;
	protected final List<String> events = new ArrayList<>();
	/** How far each wait moves the main looper's clock (none: only work already due runs). */
	protected Duration idleStep = Duration.ZERO;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer();
		activity = startActivity();
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(activity, LegendWebView.class));
	}

	/** The app's activity, created (and started if the test wants it so from the first). */
	protected abstract Activity startActivity();

	@After
	public void stopServer() {
		server.stop();
		LegendLayout.clear();
		LegendAdapter.mogoAdapterList.clear();
	}

	protected static JSONObject ration(int type, String key, String name, int priority) throws Exception {
		return new JSONObject().put("nid", "n" + type).put("type", type).put("nname", name)
				.put("weight", 100).put("priority", priority).put("key", key);
	}

	/** A config with the rations; the type "adf" names is asked first. */
	protected static JSONObject config(int adf, JSONObject... rations) throws Exception {
		return new JSONObject().put("extra", new JSONObject().put("c", 30).put("t", 0).put("cl", 0).put("adf", adf))
				.put("rts", new JSONArray(Arrays.asList(rations)));
	}

	/** The config server answers the rations, none of them first. */
	protected void serveConfig(JSONObject... rations) throws Exception {
		server.answer("/cf/", 200, config(0, rations).toString());
	}

	/** The app's banner for the appid, shown in the activity, its callbacks recorded. */
	protected LegendLayout banner(String appid) {
		LegendLayout layout = new LegendLayout(activity, appid);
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
		return layout;
	}

	/** The interstitial with its callbacks recorded. */
	protected LegendInterstitial listen(LegendInterstitial interstitial) {
		interstitial.setLegendInterstitialListener(new LegendInterstitialListener() {
			public void onInterstitialCloseAd(boolean isBackToActivity) { events.add("close"); }
			public void onInterstitialClickAd(String appKey) { events.add("click"); }
			public void onInterstitialRealClickAd(String nId) {}
			public void onShowInterstitialScreen(String nId) { events.add("show"); }
			public boolean onInterstitialClickCloseButton() { return false; }
			public View onInterstitialGetView() { return null; }
			public boolean onInterstitialStaleDated(String nId) { return false; }
			public void onInitFinish() {}
			public Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform) { return null; }
		});
		return interstitial;
	}

	/** Runs the main looper until an adapter of the class meets the condition (10 s at most). */
	protected <T extends LegendAdapter> T awaitAdapter(Class<T> type, Predicate<T> ready) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(idleStep);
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
	protected void awaitEvent(String event) throws InterruptedException {
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(idleStep);
			Thread.sleep(20);
		}
		if (!events.contains(event)) {
			fail("no " + event + " in " + events);
		}
	}

	/** The page has loaded, as the WebView would say. */
	protected static WebViewClient pageFinished(WebView webView) {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageFinished(webView, "about:blank");
		return client;
	}

	/** The next activity started must be the click-through page for the link. */
	protected Intent assertLanding(String link) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(LegendWebView.class.getName(), started.getComponent().getClassName());
		assertEquals(link, started.getStringExtra("link"));
		return started;
	}
}
