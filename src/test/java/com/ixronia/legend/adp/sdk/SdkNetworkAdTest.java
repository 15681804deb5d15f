package com.ixronia.legend.adp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adapter.LegendCustomEventPlatformEnum;
import com.ixronia.legend.controller.listener.LegendListener;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.itl.LegendInterstitialListener;
import com.ixronia.legend.splash.LegendSplash;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.view.LegendLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK networks (Domob 29, Otomod 104, Baidu 44) from the app's start, with a config whose
 * rations are those networks, on the stand-ins of their SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkNetworkAdTest {

	static final String DOMOB_KEY = "{\"PublisherId\":\"p1\",\"PlacementId\":\"s1\"}";
	static final String OTOMOD_KEY = "{\"appKey\":\"k1\"}";

	StandInServer server;
	ActivityController<Activity> controller;
	LegendLayout layout;
	LegendSplash splash;
	Activity activity;
	final List<String> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		controller = Robolectric.buildActivity(Activity.class).create();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		if (layout != null) {
			layout.clearThread();
		}
		server.stop();
		LegendLayout.clear();
		LegendInterstitial.clear();
		LegendAdapter.mogoAdapterList.clear();
		if (splash != null) {
			splash.closeSplash();
		}
		cn.domob.android.ads.DomobAdManager.setAdAvailable(true);
		com.otomod.ad.AdView.setAdAvailable(true);
		com.baidu.mobads.AdService.setAdAvailable(true);
	}

	/** The config server answers the rations (type, key), in priority order. */
	void serveConfig(Object... typeAndKey) throws Exception {
		JSONArray rations = new JSONArray();
		for (int i = 0; i < typeAndKey.length; i += 2) {
			rations.put(new JSONObject().put("nid", "n" + i).put("type", typeAndKey[i]).put("nname", "net" + i)
					.put("weight", 100).put("priority", i / 2 + 1).put("key", typeAndKey[i + 1]));
		}
		server.answer("/cf/", 200, new JSONObject().put("extra", new JSONObject().put("c", 30).put("t", 0).put("cl", 0))
				.put("rts", rations).toString());
	}

	LegendLayout startBanner() {
		LegendLayout layout = new LegendLayout(activity, "sdkappid");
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
		controller.start().resume().visible();
		// Robolectric's window stays GONE: shown as the window manager would show it
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		this.layout = layout;
		return layout;
	}

	LegendInterstitial startInterstitial() {
		controller.start().resume().visible();
		LegendInterstitial interstitial = new LegendInterstitial(activity, "sdkappid", false);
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

	/** Runs the main looper until the event has come (10 s at most). */
	void awaitEvent(String event) throws InterruptedException {
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		if (!events.contains(event)) {
			fail("no " + event + " in " + events);
		}
	}

	/** Runs the main looper until an adapter of the class has reported its load (10 s at most). */
	void awaitLoaded(Class<? extends LegendAdapter> type) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (Object a : LegendAdapter.mogoAdapterList.toArray()) {
				if (type.isInstance(a) && ((LegendAdapter) a).isRequestSucceed()) {
					return;
				}
			}
			Thread.sleep(20);
		}
		fail("no loaded " + type.getSimpleName());
	}

	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void domobBannerFailsOverToOtomodBanner() throws Exception {
		cn.domob.android.ads.DomobAdManager.setAdAvailable(false);
		serveConfig(29, DOMOB_KEY, 104, OTOMOD_KEY);
		LegendLayout layout = startBanner();
		awaitEvent("receive");
		// the Otomod banner sits in its layout; a click on it is counted
		View ad = find(layout, android.widget.LinearLayout.class).getChildAt(0);
		ad.performClick();
		awaitEvent("click");
	}

	@Test
	public void domobBannerShown() throws Exception {
		serveConfig(29, DOMOB_KEY);
		LegendLayout layout = startBanner();
		awaitEvent("receive");
		assertNotNull(find(layout, cn.domob.android.ads.DomobAdView.class));
	}

	@Test
	public void baiduBannerShownAndClicked() throws Exception {
		serveConfig(44, "{\"AppID\":\"a1\",\"AppSEC\":\"s1\"}");
		LegendLayout layout = startBanner();
		awaitEvent("receive");
		com.baidu.mobads.AdView ad = find(layout, com.baidu.mobads.AdView.class);
		assertEquals(View.VISIBLE, ((View) ad.getParent()).getVisibility());
		ad.performClick();
		awaitEvent("click");
	}

	@Test
	public void baiduBannerWithoutAdFails() throws Exception {
		com.baidu.mobads.AdService.setAdAvailable(false);
		serveConfig(44, "{\"AppID\":\"a1\",\"AppSEC\":\"s1\"}");
		startBanner();
		awaitEvent("failed");
		assertTrue(!events.contains("receive"));
	}

	@Test
	public void domobInterstitialShowClickClose() throws Exception {
		serveConfig(29, DOMOB_KEY);
		LegendInterstitial interstitial = startInterstitial();
		awaitLoaded(DomobInterstitialAdapter.class);
		interstitial.interstitialShow(false);
		awaitEvent("show");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		awaitEvent("click");
		dialog.dismiss();
		awaitEvent("close");
	}

	@Test
	public void otomodInterstitialShowAndClose() throws Exception {
		serveConfig(104, OTOMOD_KEY);
		LegendInterstitial interstitial = startInterstitial();
		awaitLoaded(OtomodInterstitialAdapter.class);
		interstitial.interstitialShow(false);
		awaitEvent("show");
		ShadowDialog.getLatestDialog().dismiss();
		awaitEvent("close");
	}

	/** Otomod's open screen from LegendSplash: shown, then closed by the SDK, which ends the splash. */
	@Test
	public void otomodSplashPlaysAndEnds() throws Exception {
		serveConfig(104, OTOMOD_KEY);
		server.answer("/ins/", 200, "");
		controller.start().resume().visible();
		splash = new LegendSplash(activity, "sdksplash1", new android.widget.FrameLayout(activity), () -> events.add("end"));
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(events.isEmpty());
		awaitEvent("end");
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/** Without an ad the Otomod splash ends at once. */
	@Test
	public void otomodSplashWithoutAdEnds() throws Exception {
		com.otomod.ad.AdView.setAdAvailable(false);
		serveConfig(104, OTOMOD_KEY);
		controller.start().resume().visible();
		splash = new LegendSplash(activity, "sdksplash2", new android.widget.FrameLayout(activity), () -> events.add("end"));
		awaitEvent("end");
		assertNull(ShadowDialog.getLatestDialog());
	}
}
