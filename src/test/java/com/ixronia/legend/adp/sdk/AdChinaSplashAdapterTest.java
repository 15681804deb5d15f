package com.ixronia.legend.adp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixronia.legend.splash.LegendSplash;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.ycm.android.ads.api.Ads;
import com.ixronia.legend.ycm.android.ads.views.FsDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A type-21 ration in a splash config: the ad SDK's full-screen ad is the splash, counted and ended by its countdown. */
@RunWith(RobolectricTestRunner.class)
public class AdChinaSplashAdapterTest {
	private StandInServer server;
	private LegendSplash splash;
	private final AtomicInteger closed = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/cf/", 200, "{\"app\":{},\"rts\":[{\"nid\":\"n21\",\"type\":21,\"nname\":\"adchina\","
				+ "\"weight\":100,\"priority\":1,\"key\":\"fs21\"}]}").answer("/ins/", 200, "")
				.answer("/track", 200, "").answer("/ad", 200, Ads.ad("html", false, false, ",\"rt\":\"2\""));
	}

	@After
	public void tearDown() {
		if (splash != null) {
			splash.closeSplash();
		}
		server.stop();
	}

	@Test
	public void splashRationShowsTheFullScreenAdUntilItsCountdownEnds() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		splash = new LegendSplash(activity, "adchinasplash", container, closed::incrementAndGet);
		Ads.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FsDialog);
		assertNotNull(server.await("/ad?adspace_id=fs21&adtype=102", 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = Ads.find(dialog.getWindow().getDecorView(), WebView.class);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertNotNull(server.await("/ins/imp/", 5000));
		assertTrue(server.requests("/ins/imp/").get(0).uri.contains("/n21/21/"));
		assertEquals(0, closed.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Ads.idleUntil(() -> closed.get() > 0);
		assertEquals(1, closed.get());
	}
}
