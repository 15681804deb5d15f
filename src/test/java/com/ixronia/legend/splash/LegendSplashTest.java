package com.ixronia.legend.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.domob.android.ads.DomobAdManager;

import com.ixronia.legend.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LegendSplashTest {
	StandInServer server;
	Activity activity;
	FrameLayout container;
	final AtomicInteger closed = new AtomicInteger();
	LegendSplash splash;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/ins/", 200, "");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
	}

	@After
	public void tearDown() {
		DomobAdManager.setAdAvailable(true);
		if (splash != null) {
			splash.closeSplash();
		}
		server.stop();
	}

	/** Each start gets its own app key: the config sources keep a config per key for the process. */
	static int keys;
	String app;

	void start() {
		app = "splashapp" + (keys++);
		splash = new LegendSplash(activity, app, container, closed::incrementAndGet);
	}

	void idleUntilClosed() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (closed.get() == 0) {
			assertTrue("the splash never ended", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutAConfigTheSplashEnds() throws Exception {
		server.answer("/cf/", 404, "");
		start();
		idleUntilClosed();
		assertEquals(1, closed.get());
		assertEquals(0, container.getChildCount());
	}

	static final String DOMOB_THEN_NONE = "{\"app\":{},\"rts\":[{\"nid\":\"n29\",\"type\":29,\"nname\":\"domob\","
			+ "\"weight\":100,\"priority\":1,\"key\":\"{\\\"PublisherId\\\":\\\"p\\\",\\\"PlacementId\\\":\\\"s\\\"}\"},"
			+ "{\"nid\":\"n81\",\"type\":81,\"nname\":\"none\",\"weight\":0,\"priority\":2,\"key\":\"{}\"}]}";

	@Test
	public void aSplashAdIsShownCountedAndEndsWhenItHasPlayed() throws Exception {
		server.answer("/cf/", 200, DOMOB_THEN_NONE);
		start();
		long end = System.currentTimeMillis() + 10000;
		while (container.getChildCount() == 0) {
			assertTrue("no splash shown", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(server.await("/ins/imp/323/" + app + "/", 5000));
		assertTrue(server.requests("/ins/imp/").get(0).uri.contains("/n29/29/12?"));
		assertEquals(0, closed.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		idleUntilClosed();
		assertEquals(1, closed.get());
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void whenTheAdapterFailsAndNoOtherRationGivesAnAdTheSplashEnds() throws Exception {
		DomobAdManager.setAdAvailable(false);
		server.answer("/cf/", 200, DOMOB_THEN_NONE);
		start();
		idleUntilClosed();
		assertEquals(1, closed.get());
		assertEquals(0, container.getChildCount());
		assertTrue(server.requests("/ins/imp/").isEmpty());
	}
}
