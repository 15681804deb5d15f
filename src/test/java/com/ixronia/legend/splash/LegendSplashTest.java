package com.ixronia.legend.splash;

import static org.junit.Assert.assertEquals;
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
		if (splash != null) {
			splash.closeSplash();
		}
		server.stop();
	}

	void start() {
		splash = new LegendSplash(activity, "splashapp", container, closed::incrementAndGet);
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
		server.answer("/cf/", 200, "[\"empty\"]");
		start();
		idleUntilClosed();
		assertEquals(1, closed.get());
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void whenNoRationGivesAnAdTheSplashEnds() throws Exception {
		server.answer("/cf/", 200, "{\"app\":{},\"rts\":[{\"nid\":\"n1\",\"type\":81,\"nname\":\"x\","
				+ "\"weight\":100,\"priority\":1,\"key\":\"{}\"},{\"nid\":\"n2\",\"type\":83,\"nname\":\"y\","
				+ "\"weight\":100,\"priority\":2,\"key\":\"{}\"}]}");
		start();
		idleUntilClosed();
		assertEquals(1, closed.get());
		assertEquals(0, container.getChildCount());
		assertTrue(server.requests("/ins/").isEmpty());
	}
}
