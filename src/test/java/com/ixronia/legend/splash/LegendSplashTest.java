package com.ixronia.legend.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.domob.android.ads.DomobAdManager;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.view.LegendWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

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
		// a ration's "to" sets every later adapter's timeout: back to the default
		LegendAdapter.TIMEOUT_TIME = 15000;
		if (splash != null) {
			splash.closeSplash();
		}
		server.stop();
		File appDir = new File("/data/data/" + activity.getPackageName());
		if (appDir.isDirectory()) {
			for (File f : appDir.listFiles()) {
				f.delete();
			}
		}
	}

	/** Each start gets its own app key: the config sources keep a config per key for the process. */
	static int keys;
	String app;

	void start() {
		app = "splashapp" + (keys++);
		splash = new LegendSplash(activity, app, container, closed::incrementAndGet);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void idleUntil(String timedOut, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(timedOut, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	void idleUntilClosed() throws InterruptedException {
		idleUntil("the splash never ended", () -> closed.get() > 0);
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
		idleUntil("no splash shown", () -> container.getChildCount() > 0);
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

	/**
	 * A house splash: the config's own-ad ration with its request timeout (s), the ad with its image,
	 * expiry and time (s), and the image.
	 */
	void serveOwnSplash(int timeOut, String adt) throws Exception {
		String track = "http://imp." + LegendRequestDomain.getSecondDomain() + "com";
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.answer("/cf/", 200, "{\"app\":{},\"rts\":[{\"nid\":\"n9\",\"type\":9,\"nname\":\"own\",\"weight\":100,"
				+ "\"priority\":1,\"key\":\"\",\"to\":" + timeOut + "}]}");
		server.answer("/ad/9/323/", 200, new JSONObject().put("id", "c1").put("img", track + "/a.png").put("img1", "")
				.put("type", 1).put("size", "5").put("lnt", 1).put("lnk", "http://land.example/c").put("ade", "991231")
				.put("adt", adt).put("iurl", new JSONArray().put(track + "/ci")).put("curl", new JSONArray().put(track + "/cc"))
				.toString());
		server.answer("/a.png", 200, png.toByteArray(), "image/png").answer("/ci", 200, "").answer("/cc", 200, "");
		// the splash cache lives in the app's data directory, which the device makes
		new File("/data/data/" + activity.getPackageName()).mkdirs();
	}

	ImageView awaitOwnSplash() throws Exception {
		idleUntil("no splash shown", () -> container.getChildCount() > 0 && container.getChildAt(0) instanceof ImageView);
		return (ImageView) container.getChildAt(0);
	}

	@Test
	public void theHouseSplashIsShownCountedAndEndsAfterItsTime() throws Exception {
		// the request times out after 1 + 8 s; the splash shows for 11 s
		serveOwnSplash(1, "11");
		start();
		awaitOwnSplash();
		assertNotNull(server.await("/ins/imp/323/" + app + "/", 5000));
		assertTrue(server.requests("/ins/imp/").get(0).uri.contains("/c1/9/12?"));
		assertNotNull(server.await("/ci", 5000));
		for (long end = System.currentTimeMillis() + 9500; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("the request timer does not end a splash on screen", 0, closed.get());
		idleUntilClosed();
		assertEquals(1, closed.get());
	}

	@Test
	public void aTouchOnTheHouseSplashOpensItsLinkAndCountsOnce() throws Exception {
		serveOwnSplash(0, "1");
		start();
		ImageView image = awaitOwnSplash();
		image.performClick();
		image.performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(LegendWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://land.example/c", page.getStringExtra("link"));
		assertTrue(page.getBooleanExtra("isSplash", false));
		assertNotNull(server.await("/ins/clk/323/" + app + "/", 5000));
		assertNotNull(server.await("/cc", 5000));
		Thread.sleep(300);
		assertEquals(1, server.requests("/ins/clk/").size());
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the landing page ends the splash, not its timer", 0, closed.get());
	}
}
