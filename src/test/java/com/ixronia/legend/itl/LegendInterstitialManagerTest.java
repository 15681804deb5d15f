package com.ixronia.legend.itl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ixronia.legend.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegendInterstitialManagerTest {
	static final String KEY = "itlmanager";
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		LegendInterstitialTest.events.clear();
		AppInterstitialAdapter.last = null;
		AppInterstitialAdapter.loadAtOnce = true;
		server = new StandInServer();
		server.answer("/cf/", 200, LegendInterstitialTest.config(30)).answer("/ins/", 200, "");
	}

	@After
	public void tearDown() {
		LegendInterstitialManager.shareInstance().removeAllInterstitialInstance();
		server.stop();
	}

	@Test
	public void theRegistryMakesOneInstancePerKeyShowsTheDefaultAndRemovesThem() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LegendInterstitialManager manager = LegendInterstitialManager.shareInstance();
		LegendInterstitialManager.setInitActivity(activity);
		LegendInterstitialManager.setDefaultInitAppKey(KEY);
		assertNull("a video needs its view group", manager.adsMogoVideoByAppKey(KEY));

		LegendInterstitial itl = manager.defaultInterstitial();
		itl.setLegendInterstitialListener(LegendInterstitialTest.LISTENER);
		assertSame(itl, manager.adsMogoInterstitialByAppKey(KEY));
		assertTrue(manager.containDefaultInterstitia());
		LegendInterstitialManager.setInitVideoViewGroup(new FrameLayout(activity));
		assertNotNull(manager.adsMogoVideoByAppKey(KEY));
		assertTrue(manager.containVideoByAppKey(KEY));

		LegendInterstitialTest.idleUntil(() -> AppInterstitialAdapter.last != null
				&& AppInterstitialAdapter.last.isRequestSucceed());
		manager.defaultInterstitialShow(false);
		LegendInterstitialTest.idleUntil(() -> LegendInterstitialTest.events.contains("show:app"));

		manager.removeAllInterstitialInstance();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.containDefaultInterstitia());
		assertFalse(manager.containVideoByAppKey(KEY));
	}
}
