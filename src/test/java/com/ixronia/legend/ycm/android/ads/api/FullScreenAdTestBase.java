package com.ixronia.legend.ycm.android.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ixronia.legend.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** What the full-screen ad tests share: the stand-in ad server, the app's activity and the callbacks in order. */
abstract class FullScreenAdTestBase {
	StandInServer server;
	Activity activity;
	final StringBuilder events = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/track", 200, "");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The ad server gets the request and the ad is received, before any other callback. */
	void awaitReceived(String request) throws Exception {
		assertNotNull(server.await(request, 5000));
		Ads.idleUntil(() -> events.length() > 0);
		assertEquals("received ", events.toString());
	}
}
