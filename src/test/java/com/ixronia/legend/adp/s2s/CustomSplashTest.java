package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixronia.legend.splash.LegendSplash;
import com.ixronia.legend.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The custom splash from LegendSplash: the ration of an own type caches the ad (image file and
 * preferences), which the splash's loader then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSplashTest {
	StandInServer server;
	Activity activity;
	FrameLayout container;
	LegendSplash splash;
	File appDir;
	final AtomicInteger closed = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
		// the splash cache lives in the app's data directory, which the device makes
		appDir = new File("/data/data/" + activity.getPackageName());
		appDir.mkdirs();
	}

	@After
	public void tearDown() {
		if (splash != null) {
			splash.closeSplash();
		}
		server.stop();
		for (File f : appDir.listFiles()) {
			f.delete();
		}
		appDir.delete();
	}

	@Test
	public void splashIsCachedAndShown() throws Exception {
		start("991231");
		assertTrue(container.getChildCount() > 0 && container.getChildAt(0) instanceof ImageView);
		assertNotNull(server.await("/ci", 5000));
	}

	@Test
	public void anExpiredSplashIsNotShown() throws Exception {
		start("000101");
		assertEquals("the splash ends", 1, closed.get());
		assertEquals(1, server.requests("/a.png").size());
		assertFalse(container.getChildCount() > 0 && container.getChildAt(0) instanceof ImageView);
	}

	/** Starts the splash with an ad expiring on the day given (yyMMdd); waits until it shows or ends. */
	void start(String expiry) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.answer("/cf/", 200, "{\"extra\":{\"c\":30,\"t\":0,\"cl\":0},\"rts\":[{\"nid\":\"n9\",\"type\":9,\"nname\":\"own\",\"weight\":100,"
				+ "\"priority\":1,\"key\":\"\"}]}");
		server.answer("/ad/9/323/", 200, CustomAdTest.imageAd(1).put("ade", expiry).put("adt", "3").toString());
		server.answer("/a.png", 200, png.toByteArray(), "image/png");
		splash = new LegendSplash(activity, "ownappid", container, closed::incrementAndGet);
		for (int i = 0; i < 500 && closed.get() == 0 && !(container.getChildCount() > 0 && container.getChildAt(0) instanceof ImageView); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
