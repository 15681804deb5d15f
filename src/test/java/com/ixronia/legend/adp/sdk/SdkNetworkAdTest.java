package com.ixronia.legend.adp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adp.AdTestBase;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.splash.LegendSplash;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.ycm.android.ads.api.Ads;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The SDK networks (Domob 29, Otomod 104, Baidu 44) from the app's start, with a config whose
 * rations are those networks, on the stand-ins of their SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkNetworkAdTest extends AdTestBase {

	static final String DOMOB_KEY = "{\"PublisherId\":\"p1\",\"PlacementId\":\"s1\"}";
	static final String OTOMOD_KEY = "{\"appKey\":\"k1\"}";

	ActivityController<Activity> controller;
	LegendLayout layout;
	LegendSplash splash;

	{
		// the SDK stand-ins post their callbacks with delays: each wait moves the clock on
		idleStep = Duration.ofMillis(20);
	}

	@Override
	protected Activity startActivity() {
		controller = Robolectric.buildActivity(Activity.class).create();
		return controller.get();
	}

	@After
	public void tearDown() {
		if (layout != null) {
			layout.clearThread();
		}
		LegendInterstitial.clear();
		if (splash != null) {
			splash.closeSplash();
		}
		cn.domob.android.ads.DomobAdManager.setAdAvailable(true);
		com.otomod.ad.AdView.setAdAvailable(true);
		com.baidu.mobads.AdService.setAdAvailable(true);
	}

	/** The config server answers the rations (type, key), in priority order. */
	void serveConfig(Object... typeAndKey) throws Exception {
		JSONObject[] rations = new JSONObject[typeAndKey.length / 2];
		for (int i = 0; i < rations.length; i++) {
			rations[i] = ration((Integer) typeAndKey[2 * i], (String) typeAndKey[2 * i + 1], "net" + i, i + 1);
		}
		serveConfig(rations);
	}

	LegendLayout startBanner() {
		layout = banner("sdkappid");
		controller.start().resume().visible();
		// Robolectric's window stays GONE: shown as the window manager would show it
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		return layout;
	}

	LegendInterstitial startInterstitial() {
		controller.start().resume().visible();
		return listen(new LegendInterstitial(activity, "sdkappid", false));
	}

	@Test
	public void domobBannerFailsOverToOtomodBanner() throws Exception {
		cn.domob.android.ads.DomobAdManager.setAdAvailable(false);
		serveConfig(29, DOMOB_KEY, 104, OTOMOD_KEY);
		LegendLayout layout = startBanner();
		awaitEvent("receive");
		// the Otomod banner sits in its layout; a click on it is counted
		View ad = Ads.find(layout, android.widget.LinearLayout.class).getChildAt(0);
		ad.performClick();
		awaitEvent("click");
	}

	@Test
	public void domobBannerShown() throws Exception {
		serveConfig(29, DOMOB_KEY);
		LegendLayout layout = startBanner();
		awaitEvent("receive");
		assertNotNull(Ads.find(layout, cn.domob.android.ads.DomobAdView.class));
	}

	@Test
	public void baiduBannerShownAndClicked() throws Exception {
		serveConfig(44, "{\"AppID\":\"a1\",\"AppSEC\":\"s1\"}");
		LegendLayout layout = startBanner();
		awaitEvent("receive");
		com.baidu.mobads.AdView ad = Ads.find(layout, com.baidu.mobads.AdView.class);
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
		awaitAdapter(DomobInterstitialAdapter.class, LegendAdapter::isRequestSucceed);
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
		awaitAdapter(OtomodInterstitialAdapter.class, LegendAdapter::isRequestSucceed);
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
