package com.ixronia.legend.adp.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixronia.legend.adapter.LegendCustomEventPlatformEnum;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.itl.LegendInterstitialListener;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.ycm.android.ads.api.Ads;
import com.ixronia.legend.ycm.android.ads.views.ItstDialog;
import com.ixronia.legend.ycm.android.ads.views.VideoDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** A type-21 ration in an interstitial config: the interstitial core loads and shows the ad SDK's interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdChinaInterstitalAdapterTest {
	private StandInServer server;
	private Activity activity;
	private LegendInterstitial itl;
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private final LegendInterstitialListener listener = new LegendInterstitialListener() {
		public void onInterstitialCloseAd(boolean auto) { events.add("close:" + auto); }
		public void onInterstitialClickAd(String name) { }
		public void onInterstitialRealClickAd(String name) { }
		public void onShowInterstitialScreen(String name) { events.add("show:" + name); }
		public boolean onInterstitialClickCloseButton() { return false; }
		public View onInterstitialGetView() { return null; }
		public boolean onInterstitialStaleDated(String name) { return false; }
		public void onInitFinish() { }
		public Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform) { return null; }
	};

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/cf/", 200, "{\"app\":{\"insc\":30},\"rts\":[{\"nid\":\"n21\",\"type\":21,\"nname\":\"adchina\","
				+ "\"weight\":100,\"priority\":1,\"key\":\"itst21\"}]}").answer("/ins/", 200, "")
				.answer("/track", 200, "").answer("/ad", 200, Ads.ad("html", false, false, ""));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (itl != null) {
			itl.clearThread();
		}
		LegendInterstitial.clear();
		server.stop();
	}

	@Test
	public void interstitialRationLoadsShowsAndClosesTheSdkInterstitial() throws Exception {
		itl = new LegendInterstitial(activity, "adchinaitl", false);
		itl.setLegendInterstitialListener(listener);
		Ads.idleUntil(() -> !server.requests("/ad?adspace_id=itst21&adtype=103").isEmpty());
		assertNotNull(server.await("/ad?adspace_id=itst21&adtype=103", 0));
		itl.interstitialShow(true);
		Ads.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ItstDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ItstDialog);
		WebView web = Ads.find(dialog.getWindow().getDecorView(), WebView.class);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		Ads.idleUntil(() -> events.contains("show:adchina"));
		assertTrue(events.toString(), events.contains("show:adchina"));

		Ads.find(dialog.getWindow().getDecorView(), ImageView.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		Ads.idleUntil(() -> events.contains("close:false"));
		assertTrue(events.toString(), events.contains("close:false"));
	}

	@Test
	public void videoRationDownloadsPlaysAndEndsTheSdkVideo() throws Exception {
		server.answer("/ad", 200, Ads.ad("prvd", false, false, "")).answer("/v.mp4", 200, "video-bytes");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		itl = new LegendInterstitial(activity, "adchinavideo", new FrameLayout(activity), false);
		itl.setLegendInterstitialListener(listener);
		Ads.idleUntil(() -> !server.requests("/v.mp4").isEmpty());
		assertNotNull(server.await("/ad?adspace_id=itst21&adtype=104", 0));
		itl.interstitialShow(true);
		Ads.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VideoDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof VideoDialog);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(Ads.find(dialog.getWindow().getDecorView(),
				SurfaceView.class)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Ads.idleUntil(() -> events.contains("show:adchina"));
		assertTrue(events.toString(), events.contains("show:adchina"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Ads.idleUntil(() -> events.contains("close:false"));
		assertTrue(events.toString(), events.contains("close:false"));
		assertFalse(dialog.isShowing());
	}
}
