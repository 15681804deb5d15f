package com.ixronia.legend.adp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.view.BannerEvents;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.ycm.android.ads.api.AdView;
import com.ixronia.legend.ycm.android.ads.api.Ads;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A type-21 ration in a banner config: the mediation core runs the ad SDK's AdView through AdChinaAdapter. */
@RunWith(RobolectricTestRunner.class)
public class AdChinaAdapterTest {
	private StandInServer server;
	private ActivityController<Activity> controller;
	private LegendLayout layout;
	private final BannerEvents events = new BannerEvents();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/rib/", 200, "").answer("/clk/", 200, "").answer("/Audiance.ashx", 200, "")
				.answer("/track", 200, "");
		LegendLayout.clear();
		controller = Robolectric.buildActivity(Activity.class).create();
	}

	@After
	public void tearDown() {
		if (layout != null) {
			layout.clearThread();
		}
		server.stop();
	}

	private boolean until(String call) throws InterruptedException {
		for (int i = 0; i < 500 && !events.calls.contains(call); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		return events.calls.contains(call);
	}

	@Test
	public void bannerRationShowsTheSdkAdInTheLayout() throws Exception {
		server.answer("/cf/323/ycmapp/", 200, "{\"extra\":{\"cl\":0,\"l\":0,\"t\":0,\"c\":30},\"rts\":[{\"nid\":\"n1\","
				+ "\"type\":21,\"nname\":\"adchina\",\"weight\":100,\"priority\":1,\"key\":\"zone21\"}]}");
		server.answer("/ad", 200, Ads.ad("html", false, false, ""));
		Activity activity = controller.get();
		layout = new LegendLayout(activity, "ycmapp");
		layout.setLegendListener(events);
		activity.setContentView(layout);
		controller.start().resume().visible();
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		assertTrue(events.calls.toString(), until("onReceiveAd adchina"));
		assertNotNull(server.await("/ad?adspace_id=zone21&adtype=101", 0));
		assertNotNull(Ads.find(layout, AdView.class));
		Thread.sleep(300);
		assertEquals("one ad request per ration", 1, server.requests("/ad?adspace_id=zone21").size());
	}
}
