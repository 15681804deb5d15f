package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronia.legend.controller.listener.LegendCoreListener;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.ycm.android.ads.api.AdView;
import com.ixronia.legend.ycm.android.ads.api.Ads;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The API-mode adapters of type 21, as the factory builds them when the SDK adapter is not
 * bundled: handed the layout (or interstitial) and the core's listener, they run the ad SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AdChinaApiAdapterTest {
	private StandInServer server;
	private LegendLayout layout;
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final LegendCoreListener recorder = new LegendCoreListener() {
		public void ErrorPlayEnd() { }
		public void playEnd() { }
		public void requestAdFail(ViewGroup view) { calls.add("fail"); }
		public void requestAdSuccess(ViewGroup view, int type) { calls.add("success " + type + " " + (view instanceof AdView)); }
		public void requestAdSuccess(ViewGroup view, int type, int w, int h) { calls.add("success " + type); }
	};

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/rib/", 200, "").answer("/track", 200, "").answer("/Audiance.ashx", 200, "")
				.answer("/ad", 200, Ads.ad("html", false, false, ""))
				.answer("/cf/323/ycmapi/", 200, "{\"extra\":{\"cl\":0,\"l\":0,\"t\":0,\"c\":3000},\"rts\":[{\"nid\":\"n1\","
						+ "\"type\":21,\"nname\":\"adchina\",\"weight\":100,\"priority\":1,\"key\":\"zone21\"}]}");
		LegendLayout.clear();
	}

	@After
	public void tearDown() {
		if (layout != null) {
			layout.clearThread();
		}
		server.stop();
	}

	/** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	@Test
	public void apiBannerAdapterShowsTheSdkAdAndReportsSuccess() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		Activity activity = controller.get();
		layout = new LegendLayout(activity, "ycmapi");
		activity.setContentView(layout);
		controller.start().resume().visible();
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		until(() -> !server.requests("/ad?adspace_id=zone21").isEmpty());

		Ration ration = new Ration();
		ration.type = 21;
		ration.name = "adchina";
		ration.key = "api21";
		AXdXCXhXiXnXaApiAdapter adapter = new AXdXCXhXiXnXaApiAdapter(layout, ration);
		adapter.setLegendCoreListener(recorder);
		adapter.handle();
		until(() -> calls.contains("success 21 true"));
		assertTrue(calls.toString(), calls.contains("success 21 true"));
		assertNotNull(server.await("/ad?adspace_id=api21&adtype=101", 0));
		Thread.sleep(300);
		assertEquals("one ad request per ration", 1, server.requests("/ad?adspace_id=api21").size());
		adapter.finish();
		controller.pause().stop().destroy();
	}

	@Test
	public void apiInterstitialAdapterLoadsTheSdkInterstitialAndReportsItReady() throws Exception {
		server.answer("/cf/", 200, "{\"app\":{\"insc\":3000},\"rts\":[{\"nid\":\"n21\",\"type\":21,\"nname\":\"adchina\","
				+ "\"weight\":100,\"priority\":1,\"key\":\"itst21\"}]}").answer("/ins/", 200, "");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LegendInterstitial itl = new LegendInterstitial(activity, "ycmapiitl", false);
		until(() -> !server.requests("/ad?adspace_id=itst21").isEmpty());
		Ration ration = new Ration();
		ration.type = 21;
		ration.key = "apiitst21";
		AXdXCXhXiXnXaXInterstitalApiAdapter adapter = new AXdXCXhXiXnXaXInterstitalApiAdapter(itl, ration);
		adapter.setLegendCoreListener(recorder);
		adapter.handle();
		until(() -> calls.contains("success 21 false"));
		assertTrue(calls.toString(), calls.contains("success 21 false"));
		assertNotNull(server.await("/ad?adspace_id=apiitst21&adtype=103", 0));
		adapter.finish();
		itl.clearThread();
		LegendInterstitial.clear();
	}

	@Test
	public void apiVideoAdapterDownloadsTheSdkVideoAndReportsItReady() throws Exception {
		server.answer("/cf/", 200, "{\"app\":{\"insc\":3000},\"rts\":[{\"nid\":\"n21\",\"type\":21,\"nname\":\"adchina\","
				+ "\"weight\":100,\"priority\":1,\"key\":\"video21\"}]}").answer("/ins/", 200, "")
				.answer("/ad", 200, Ads.ad("prvd", false, false, "")).answer("/v.mp4", 200, "video-bytes");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LegendInterstitial itl = new LegendInterstitial(activity, "ycmapivideo", new FrameLayout(activity), false);
		until(() -> !server.requests("/ad?adspace_id=video21").isEmpty());
		Ration ration = new Ration();
		ration.type = 21;
		ration.key = "apivideo21";
		AXdXCXhXiXnXaVideoApiAdapter adapter = new AXdXCXhXiXnXaVideoApiAdapter(itl, ration);
		adapter.setLegendCoreListener(recorder);
		adapter.handle();
		until(() -> calls.contains("success 21 false"));
		assertTrue(calls.toString(), calls.contains("success 21 false"));
		assertNotNull(server.await("/ad?adspace_id=apivideo21&adtype=104", 0));
		adapter.finish();
		itl.clearThread();
		LegendInterstitial.clear();
	}
}
