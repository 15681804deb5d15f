package com.ixronia.legend.ycm.android.ads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.ycm.android.ads.api.AdView;
import com.ixronia.legend.ycm.android.ads.api.Ads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.configStarted = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstAdViewLoadsTheConfigOnceAndReportsTheSpeedTest() throws Exception {
		server.answer("/config", 200, "{\"doTest\":true,\"testUrl\":\"" + Ads.HOST + "/speed\",\"reportUrl\":\""
				+ Ads.HOST + "/speedreport\"}").answer("/speed", 200, "0123456789").answer("/speedreport", 200, "");
		new AdView(activity, "zone1", false, false);
		new AdView(activity, "zone2", false, false);
		assertNotNull(server.await("/config?pk=", 5000));
		Ads.idleUntil(() -> !server.requests("/speedreport").isEmpty());
		assertTrue(server.requests("/speedreport").get(0).uri.startsWith("/speedreport?latency="));
		assertEquals(1, server.requests("/config").size());
		assertEquals(1, server.requests("/speed").size() - server.requests("/speedreport").size());
	}

	@Test
	public void configWithoutTheTestRunsNoSpeedTest() throws Exception {
		server.answer("/config", 200, "{\"doTest\":false,\"testUrl\":\"" + Ads.HOST + "/speed\"}");
		new AdView(activity, "zone1", false, false);
		assertNotNull(server.await("/config", 5000));
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, server.requests("/speed").size());
	}
}
